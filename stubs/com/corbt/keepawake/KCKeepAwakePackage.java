// Stand-in for react-native-keep-awake's package: a ReactPackage whose native module does not run here.
package com.corbt.keepawake;

import com.facebook.react.ReactPackage;

public class KCKeepAwakePackage implements ReactPackage {}
