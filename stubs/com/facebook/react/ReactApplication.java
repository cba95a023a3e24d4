// Stand-in for React Native's ReactApplication: an Application that holds the React host.
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
