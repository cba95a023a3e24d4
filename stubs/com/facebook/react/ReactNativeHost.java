// Stand-in for React Native's ReactNativeHost: the app's settings for its one ReactInstanceManager.
package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Builds one ReactInstanceManager lazily on first request, from the subclass's packages and
 * developer-support setting, then reuses it.
 */
public abstract class ReactNativeHost {
  private final Application mApplication;
  private ReactInstanceManager mReactInstanceManager;

  protected ReactNativeHost(Application application) {
    mApplication = application;
  }

  public ReactInstanceManager getReactInstanceManager() {
    if (mReactInstanceManager == null) {
      mReactInstanceManager = new ReactInstanceManager(
          mApplication, getPackages(), getJSMainModuleName(), getUseDeveloperSupport());
    }
    return mReactInstanceManager;
  }

  protected String getJSMainModuleName() {
    return "index.android";
  }

  public abstract boolean getUseDeveloperSupport();

  protected abstract List<ReactPackage> getPackages();
}
