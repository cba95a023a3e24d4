/*
 * Robolectric tests of the app's start. They check that the application caps AsyncStorage's
 * database, that it builds a React context holding the native modules, and that it loads the index
 * JS module. They also check that MainActivity runs the videomix component, passes shared text as
 * a launch option and broadcasts configuration changes. The bridge used here writes what would
 * reach JS to the ReactNativeJS log. js() gathers that log into text the tests search, and
 * reactContext() builds the context the way the root view would; FloatingWidgetTest reuses both
 * helpers.
 */
package com.galsara.videomix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

  /** What the app handed to the JS side, one message a line. */
  public static String js() {
    StringBuilder out = new StringBuilder();
    // The log keeps growing during one test, so each call returns every line so far, not only new
    // ones.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
      out.append(item.msg).append('\n');
    }
    return out.toString();
  }

  /** The React context, made as the main screen's root view makes it. */
  public static ReactContext reactContext() {
    ReactInstanceManager manager =
        ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
    // A second call does not rebuild: the manager returns early once a context exists, so every
    // call of this helper yields the same context and modules.
    manager.createReactContextInBackground();
    return manager.getCurrentReactContext();
  }

  private static ActivityController<MainActivity> launch(Intent intent) {
    return Robolectric.buildActivity(MainActivity.class, intent).setup();
  }

  @Test
  public void appStartCapsStorageAndRunsIndexOverItsPackages() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
    // The L keeps the product a long to match getMaximumSize: 1024 * 1024 * 1024 = 1,073,741,824
    // bytes, a 1 GiB cap.
    assertEquals(1024L * 1024 * 1024,
        ReactDatabaseSupplier.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().getMaximumSize());
    assertNotNull(reactContext().getNativeModule("RNFloatingWidget"));
    // The host's default module name is index.android, so this passes only when the app's host
    // returns index and turns developer support off.
    assertTrue(js().contains("Loading JS module \"index\", developer support false"));
  }

  @Test
  public void mainScreenRunsVideomixInAGestureHandlerRootView() {
    MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
    assertTrue(js().contains("Running \"videomix\""));
    assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)
        instanceof RNGestureHandlerEnabledRootView);
  }

  @Test
  public void sharedTextIsTheIncomingShareLaunchOption() {
    launch(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this"));
    assertTrue(js().contains("incomingShare=look at this"));
    // A plain launch must give a null share; the earlier share's line is still in the log, so this
    // only checks that the null line appears as well.
    launch(new Intent(Intent.ACTION_MAIN));
    assertTrue(js().contains("incomingShare=null"));
  }

  @Test
  public void configurationChangeIsBroadcast() {
    ActivityController<MainActivity> controller = launch(new Intent(Intent.ACTION_MAIN));
    Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
    landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
    controller.configurationChange(landscape);
    // get(0): the configuration change must be the first broadcast the application sent in this
    // test.
    Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
    assertEquals("onConfigurationChanged", broadcast.getAction());
    assertEquals(Configuration.ORIENTATION_LANDSCAPE,
        ((Configuration) broadcast.getParcelableExtra("newConfig")).orientation);
  }

  @Test
  public void ommodGivesTheApiKeys() {
    Map<String, Object> constants = ((OMModule) reactContext().getNativeModule("Ommod")).getConstants();
    assertFalse(((String) constants.get("YAP")).isEmpty());
    assertFalse(((String) constants.get("WAP")).isEmpty());
  }
}
