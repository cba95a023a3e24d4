// Stand-in for react-native-firebase's messaging package: a ReactPackage whose native module does not run here.
package io.invertase.firebase.messaging;

import com.facebook.react.ReactPackage;

public class RNFirebaseMessagingPackage implements ReactPackage {}
