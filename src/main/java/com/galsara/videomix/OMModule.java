/*
 * Publishes two strings to JavaScript as constants of the native module named "Ommod". Each string
 * is built once, when the class loads, by joining fixed fragments, and getConstants returns them
 * under the keys "YAP" and "WAP".
 */
package com.galsara.videomix;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Exposes the API keys to JavaScript as module constants.
 */
public class OMModule extends ReactContextBaseJavaModule {


  public OMModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "Ommod";
  }

  private static final String paws0 = "API_KEY";
  private static final String paws1 = "-0000-";
  private static final String paws2 = ":00000000-0000";
  private static final String paws3 = "0000-000000000000";
  private static final String paws4 = "YOUR_YOUTUBE_";

  private static final String serviceRegion = "us-east-1";
  private static final String YOUTUBE_API = paws4 + paws0;
  /**
   * The result depends on order: the region comes first, then paws2, paws1 and paws3 in that
   * sequence.
   */
  private static final String AWS_API = serviceRegion + paws2 + paws1 + paws3;

  @Override
  public Map<String, Object> getConstants() {
    // A new map is built on each call, so callers never share or change the stored values.
    final Map<String, Object> constants = new HashMap<>();
    constants.put("YAP", YOUTUBE_API);
    constants.put("WAP", AWS_API);

    return constants;
  }


}
