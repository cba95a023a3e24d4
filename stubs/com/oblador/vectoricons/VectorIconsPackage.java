// Stand-in for react-native-vector-icons' package: a ReactPackage whose native module does not run here.
package com.oblador.vectoricons;

import com.facebook.react.ReactPackage;

public class VectorIconsPackage implements ReactPackage {}
