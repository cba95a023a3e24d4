// Stand-in for react-native-firebase's notifications package: a ReactPackage whose native module does not run here.
package io.invertase.firebase.notifications;

import com.facebook.react.ReactPackage;

public class RNFirebaseNotificationsPackage implements ReactPackage {}
