/*
 * Gives React Native the floating widget's native module, one new RNFloatingWidgetModule for each
 * React context, and no view managers. The module's class comes from the videomix widget package,
 * not from this one.
 */
package com.vellelix;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.galsara.videomix.widget.RNFloatingWidgetModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The floating widget's native module, {@link RNFloatingWidgetModule}.
 */
public class FloatingWidgetPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Built against the same context that later holds it, so each React context has its own module
    // instance.
    return Arrays.<NativeModule>asList(new RNFloatingWidgetModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
