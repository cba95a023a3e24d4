// Stand-in for React Native's ReactContext: finds native modules by name and hands JS module calls to the
// JS side, written to the ReactNativeJS log.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
  private final Map<String, NativeModule> mNativeModules = new HashMap<>();

  public ReactContext(Context base) {
    super(base);
  }

  public void addNativeModules(List<NativeModule> nativeModules) {
    for (NativeModule nativeModule : nativeModules) {
      mNativeModules.put(nativeModule.getName(), nativeModule);
    }
  }

  public NativeModule getNativeModule(String moduleName) {
    return mNativeModules.get(moduleName);
  }

  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
        (proxy, method, args) -> {
          Log.i("ReactNativeJS", jsInterface.getSimpleName() + "." + method.getName() + " " + Arrays.toString(args));
          return null;
        }));
  }
}
