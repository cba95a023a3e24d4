// Stand-in for React Native's ReactActivityDelegate: runs the main component in a root view of the activity.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {
  private final Activity mActivity;
  private final String mMainComponentName;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  protected Bundle getLaunchOptions() {
    return null;
  }

  protected ReactRootView createRootView() {
    return new ReactRootView(mActivity);
  }

  /**
   * Runs even with a null component name; React Native then skips loading the app.
   */
  protected void onCreate(Bundle savedInstanceState) {
    ReactRootView rootView = createRootView();
    rootView.startReactApplication(
        ((ReactApplication) mActivity.getApplication()).getReactNativeHost().getReactInstanceManager(),
        mMainComponentName,
        getLaunchOptions());
    mActivity.setContentView(rootView);
  }
}
