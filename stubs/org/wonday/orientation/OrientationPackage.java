// Stand-in for react-native-orientation-locker's package: a ReactPackage whose native module does not run here.
package org.wonday.orientation;

import com.facebook.react.ReactPackage;

public class OrientationPackage implements ReactPackage {}
