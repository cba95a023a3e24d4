// Stand-in for React Native's ReactInstanceManager: makes the React context with every package's modules.
package com.facebook.react;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {
  private final ReactApplicationContext mCurrentReactContext;

  ReactInstanceManager(
      Context context, List<ReactPackage> packages, String jsMainModulePath, boolean useDeveloperSupport) {
    Log.i("ReactNativeJS", "Loading JS module \"" + jsMainModulePath + "\", developer support " + useDeveloperSupport);
    mCurrentReactContext = new ReactApplicationContext(context);
    for (ReactPackage reactPackage : packages) {
      mCurrentReactContext.addNativeModules(reactPackage.createNativeModules(mCurrentReactContext));
    }
  }

  public ReactContext getCurrentReactContext() {
    return mCurrentReactContext;
  }
}
