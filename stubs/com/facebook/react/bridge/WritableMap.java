// Stand-in for React Native's WritableMap: a map handed over to the JS side.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
  void putString(String key, String value);
}
