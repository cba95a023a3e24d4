// Stand-in for react-native-gesture-handler's package: a ReactPackage whose native module does not run here.
package com.swmansion.gesturehandler.react;

import com.facebook.react.ReactPackage;

public class RNGestureHandlerPackage implements ReactPackage {}
