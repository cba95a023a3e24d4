package com.galsara.videomix.widget;

import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class RNFloatingWidgetModule extends ReactContextBaseJavaModule {
  private final ReactApplicationContext reactContext;
  public boolean isPlaying = false;

  public RNFloatingWidgetModule(ReactApplicationContext reactContext) {
    super(reactContext);

    this.reactContext = reactContext;
  }

  private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
  }

  @Override
  public String getName() {
    return "RNFloatingWidget";
  }

  @ReactMethod
  public void show(ReadableMap info) {
    Toast.makeText(getReactApplicationContext(), "message",
      Toast.LENGTH_SHORT).show();
  }
}
