// Stand-in for react-native-splash-screen's package: a ReactPackage whose native module does not run here.
package org.devio.rn.splashscreen;

import com.facebook.react.ReactPackage;

public class SplashScreenReactPackage implements ReactPackage {}
