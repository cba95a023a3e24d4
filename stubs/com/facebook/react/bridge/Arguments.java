// Stand-in for React Native's Arguments: makes the maps that cross to the JS side.
package com.facebook.react.bridge;

import java.util.HashMap;

public class Arguments {
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  private static class JavaOnlyMap extends HashMap<String, String> implements WritableMap {
    @Override
    public String getString(String name) {
      return get(name);
    }

    @Override
    public void putString(String key, String value) {
      put(key, value);
    }
  }
}
