// Stand-in for React Native's ReactInstanceManager: makes the React context with every package's modules.
package com.facebook.react;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {
  private final Context mApplicationContext;
  private final List<ReactPackage> mPackages;
  private final String mJSMainModulePath;
  private final boolean mUseDeveloperSupport;
  private ReactApplicationContext mCurrentReactContext;

  ReactInstanceManager(
      Context context, List<ReactPackage> packages, String jsMainModulePath, boolean useDeveloperSupport) {
    mApplicationContext = context;
    mPackages = packages;
    mJSMainModulePath = jsMainModulePath;
    mUseDeveloperSupport = useDeveloperSupport;
  }

  /** Loads the JS module and makes the React context, once; until then there is no current context. */
  public void createReactContextInBackground() {
    if (mCurrentReactContext != null) {
      return;
    }
    Log.i("ReactNativeJS", "Loading JS module \"" + mJSMainModulePath + "\", developer support " + mUseDeveloperSupport);
    mCurrentReactContext = new ReactApplicationContext(mApplicationContext);
    for (ReactPackage reactPackage : mPackages) {
      mCurrentReactContext.addNativeModules(reactPackage.createNativeModules(mCurrentReactContext));
    }
  }

  public ReactContext getCurrentReactContext() {
    return mCurrentReactContext;
  }
}
