// Stand-in for react-native-webview's package: a ReactPackage whose native module does not run here.
package com.reactnativecommunity.webview;

import com.facebook.react.ReactPackage;

public class RNCWebViewPackage implements ReactPackage {}
