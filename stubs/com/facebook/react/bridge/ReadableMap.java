// Stand-in for React Native's ReadableMap: a map handed over from the JS side.
package com.facebook.react.bridge;

public interface ReadableMap {
  String getString(String name);
}
