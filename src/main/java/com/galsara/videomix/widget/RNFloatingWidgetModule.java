/*
 * Lets JavaScript open the floating player through the module "RNFloatingWidget". Calling show
 * with a map holding "url" and "jsCode" starts FloatingWidgetShowService with the action
 * ACTION_SET_BROWSER_WIDGET. That action's handler reads the values back from the BROWSER and
 * JSCODE extras.
 */
package com.galsara.videomix.widget;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.vellelix.FloatingWidgetShowService;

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
    // If the service is already running, startService does not create a second instance; the same
    // instance gets another onStartCommand and reuses its overlay window.
    Intent intent = new Intent(reactContext, FloatingWidgetShowService.class);
    intent.setAction("ACTION_SET_BROWSER_WIDGET");
    intent.putExtra("BROWSER", info.getString("url"));
    intent.putExtra("JSCODE", info.getString("jsCode"));
    reactContext.startService(intent);
  }
}
