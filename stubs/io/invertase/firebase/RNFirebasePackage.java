// Stand-in for react-native-firebase's app package: a ReactPackage whose native module does not run here.
package io.invertase.firebase;

import com.facebook.react.ReactPackage;

public class RNFirebasePackage implements ReactPackage {}
