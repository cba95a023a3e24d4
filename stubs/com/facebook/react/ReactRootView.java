// Stand-in for React Native's ReactRootView: hands the run of a component to the JS side (the ReactNativeJS log).
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
  public ReactRootView(Context context) {
    super(context);
  }

  public void startReactApplication(
      ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
    reactInstanceManager.createReactContextInBackground();
    Log.i("ReactNativeJS", "Running \"" + moduleName + "\" with " + initialProperties);
  }
}
