// Stand-in for react-native-splash-screen's SplashScreen: there is no splash art to show here.
package org.devio.rn.splashscreen;

import android.app.Activity;

public class SplashScreen {
  public static void show(Activity activity) {}
}
