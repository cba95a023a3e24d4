/*
 * Robolectric tests of the floating video widget. RNFloatingWidget.show starts
 * FloatingWidgetShowService, which asks whether to continue, loads the page into its WebView and
 * links the page to Android through a JavaScript interface named Android. RecordingWebView,
 * installed for every test by @Config, keeps each evaluated script, while the base shadow still
 * stores the last script and callback for tests to answer. show() and answer() are the shared path
 * into a running widget, and Start uses them too. Tests then click widget views, send bridge
 * messages, start service commands and broadcasts, and read what reached JS through js().
 */
package com.vellelix;

import static com.galsara.videomix.MainApplicationTest.js;
import static com.galsara.videomix.MainApplicationTest.reactContext;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.galsara.videomix.MainActivity;
import com.galsara.videomix.R;
import com.galsara.videomix.widget.RNFloatingWidgetModule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FloatingWidgetTest.RecordingWebView.class)
public class FloatingWidgetTest {
  /**
   * switchPage is expected to load exactly this URL, so it must equal the player address the
   * service uses.
   */
  static final String PLAYER = "http://player.example/ytmix.html";
  /**
   * The watch page given to show(). In later tests it also serves as the current page when that
   * page is not the player.
   */
  static final String PAGE = "https://m.youtube.com/watch?v=abc";

  /** Keeps every script that a WebView is asked to evaluate. */
  @Implements(WebView.class)
  public static class RecordingWebView extends ShadowWebView {
    /**
     * One list per shadow, so one per WebView.
     */
    final List<String> scripts = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
      scripts.add(script);
      // Calling the base shadow keeps its last-script and last-callback tracking, which the tests
      // read back.
      super.evaluateJavascript(script, callback);
    }
  }

  /** The JS side's call RNFloatingWidget.show, then the service created from the intent that it started. */
  static ServiceController<FloatingWidgetShowService> show(String url, String jsCode) {
    // The map plays the JS object passed to show; only url and jsCode are set.
    WritableMap info = Arguments.createMap();
    info.putString("url", url);
    info.putString("jsCode", jsCode);
    ((RNFloatingWidgetModule) reactContext().getNativeModule("RNFloatingWidget")).show(info);
    // The module only asks for the service to start; Robolectric records the intent without
    // running it, so the service is built here from that intent.
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    // startCommand(0, 1): no flags, start id 1. Later commands in a test use rising ids.
    return Robolectric.buildService(FloatingWidgetShowService.class, started).create().startCommand(0, 1);
  }

  static void answer(int button) {
    // Clicks the chosen button of the newest dialog, then idles the main looper so that work
    // posted by the click has run before the test goes on.
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static FloatingWidgetShowService watch() {
    // play(); is the jsCode the page is expected to evaluate once the dialog is answered Yes.
    FloatingWidgetShowService service = show(PAGE, "play();").get();
    answer(AlertDialog.BUTTON_POSITIVE);
    return service;
  }

  private static RecordingWebView web(FloatingWidgetShowService service) {
    // Reads the service's webView field directly, so that field must stay visible to this package.
    return Shadow.extract(service.webView);
  }

  private static FloatingWidgetShowService.WebBridge bridge(FloatingWidgetShowService service) {
    // Null when the service has not registered the Android interface, or has removed it;
    // serviceEndRemovesBridgeReceiverAndWindow relies on this.
    return (FloatingWidgetShowService.WebBridge) web(service).getJavascriptInterface("Android");
  }

  private static void touch(View view, int action, float x, float y) {
    // Down time, event time and meta state are 0; only the action and the coordinates are given.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  @Test
  public void showAsksToContinueYesLoadsThePageAndNoStops() {
    FloatingWidgetShowService service = show(PAGE, "play();").get();
    assertEquals("Continue watching?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    // Fires the client's page-load callbacks while the dialog is still open.
    web(service).performSuccessfulPageLoadClientCallbacks();
    answer(AlertDialog.BUTTON_POSITIVE);
    assertEquals(PAGE, web(service).getLastLoadedUrl());
    assertNotNull(bridge(service));
    // The full script list is searched because other scripts may be evaluated after play();.
    assertTrue(web(service).scripts.contains("play();"));

    service = show(PAGE, "play();").get();
    // A second show() builds a new service, and answering No must make that service stop itself.
    answer(AlertDialog.BUTTON_NEGATIVE);
    assertTrue(shadowOf(service).isStoppedBySelf());
  }

  @Test
  public void closeIconsAndAppIconSaveTheStateAndResumeInMain() {
    // Each of the three controls runs the same exit on a fresh widget: ask the page to save, get
    // saveState back over the bridge, then resume in the app.
    for (int id : new int[] {R.id.Widget_Close_Icon1, R.id.Widget_Close_Icon2, R.id.videomixIcon}) {
      FloatingWidgetShowService service = watch();
      service.widgetView.findViewById(id).performClick();
      // The page is asked to save first; the exit waits for the page's reply.
      assertEquals("saveState(true);", web(service).getLastEvaluatedJavascript());
      // The page replies with code that restores its position; the id keeps each round's reply
      // distinct in the shared log.
      bridge(service).sendToAndroid("saveState", "seek(" + id + ");");
      // Completing the evaluation callback is what lets the service emit resumeInMain and stop
      // itself.
      web(service).getLastEvaluatedJavascriptCallback().onReceiveValue(null);
      // js() still holds earlier rounds, so the id in the expected text picks out this round's
      // event.
      assertTrue(js().contains("emit [resumeInMain, {jsCode=seek(" + id + ");}]"));
      assertTrue(shadowOf(service).isStoppedBySelf());
    }
    // Takes the oldest activity start recorded across the rounds; it must target MainActivity.
    Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
  }

  @Test
  public void saveAndYouTubeSendTheVideo() {
    FloatingWidgetShowService service = watch();
    // setVideoId stores the id that the save and YouTube buttons send.
    bridge(service).sendToAndroid("setVideoId", "xyz");
    // currentUrl and videoId are static fields that tests write and read directly.
    FloatingWidgetShowService.currentUrl = "https://video.example/page";
    service.widgetView.findViewById(R.id.save).performClick();
    assertTrue(js().contains("saveVideo, {currentUrl=https://video.example/page, videoId=xyz}"));
    // From a page other than the watch page, the button sends a watch URL built from the stored id
    // xyz; from the watch page it sends that page's own URL.
    service.widgetView.findViewById(R.id.ytapp).performClick();
    assertTrue(js().contains("sendToYT, {url=https://m.youtube.com/watch?v=xyz}"));
    FloatingWidgetShowService.currentUrl = PAGE;
    service.widgetView.findViewById(R.id.ytapp).performClick();
    assertTrue(js().contains("sendToYT, {url=" + PAGE + "}"));
  }

  @Test
  public void restartedBeforeReactRunsItsControlsAndSendsOnceReactRuns() {
    // Built without show(), so there is no intent, no dialog and no React context yet, and the
    // controls must still work.
    FloatingWidgetShowService service = Robolectric.buildService(FloatingWidgetShowService.class).create().get();
    service.shrinkIcon.performClick();
    assertEquals(View.GONE, service.panel.getVisibility());
    service.videomixIcon.performClick();
    web(service).getLastEvaluatedJavascriptCallback().onReceiveValue(null);
    // The app is still opened although no React context exists to emit to.
    assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    // Only now does a React context exist; the save that follows must reach JS.
    reactContext();
    service.widgetView.findViewById(R.id.save).performClick();
    assertTrue(js().contains("emit [saveVideo"));
  }

  @Test
  public void switchPageAsksThePlayerOrGoesBackToIt() {
    FloatingWidgetShowService service = watch();
    FloatingWidgetShowService.currentUrl = PLAYER;
    // On the player page, switchPage asks the player for info(true) instead of loading a page.
    service.widgetView.findViewById(R.id.switchPage).performClick();
    assertEquals("info(true);", web(service).getLastEvaluatedJavascript());
    FloatingWidgetShowService.currentUrl = PAGE;
    service.widgetView.findViewById(R.id.switchPage).performClick();
    assertEquals(PLAYER, web(service).getLastLoadedUrl());
  }

  @Test
  public void shrinkMoveAndFocusChangeTheWindow() {
    FloatingWidgetShowService service = watch();
    // Heights are set in dp, so the expected pixels scale with density: 150 dp is 150 px at
    // density 1.0 and 300 px at 2.0.
    float density = service.getResources().getDisplayMetrics().density;
    service.shrinkIcon.performClick();
    assertEquals(View.GONE, service.panel.getVisibility());
    assertEquals((int) (150 * density), service.webView.getLayoutParams().height);
    service.shrinkIcon.performClick();
    assertEquals(View.VISIBLE, service.panel.getVisibility());
    assertEquals((int) (190 * density), service.webView.getLayoutParams().height);

    // Dragging from (10,10) to (60,90) shifts the window by the pointer's offset, 60 - 10 = 50 and
    // 90 - 10 = 80, which shows the window starts at 0,0.
    touch(service.moveIcon, MotionEvent.ACTION_DOWN, 10, 10);
    touch(service.moveIcon, MotionEvent.ACTION_MOVE, 60, 90);
    assertEquals(50, service.layoutParams.x);
    assertEquals(80, service.layoutParams.y);

    // A touch outside adds FLAG_NOT_FOCUSABLE so other apps get key input; a touch on the player
    // removes it again. The flags are compared whole, so no other flag may be set.
    touch(service.widgetView, MotionEvent.ACTION_OUTSIDE, 0, 0);
    assertEquals(LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE,
        service.layoutParams.flags);
    touch(service.webView, MotionEvent.ACTION_DOWN, 0, 0);
    assertEquals(LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_NOT_TOUCH_MODAL, service.layoutParams.flags);
  }

  @Test
  public void serviceCommandsDriveTheWidget() {
    ServiceController<FloatingWidgetShowService> controller = show(PAGE, "play();");
    FloatingWidgetShowService service = controller.get();
    // Closing pauses the player first; the widget collapses only once the pause script's callback
    // returns.
    controller.withIntent(new Intent("ACTION_CLOSE_WIDGET")).startCommand(0, 2);
    assertEquals(FloatingWidgetShowService.pauseScript, web(service).getLastEvaluatedJavascript());
    web(service).getLastEvaluatedJavascriptCallback().onReceiveValue(null);
    assertEquals(View.VISIBLE, service.collapsedLayout.getVisibility());
    assertEquals(View.GONE, service.expandedLayout.getVisibility());
    controller.withIntent(new Intent("ACTION_OPEN_WIDGET")).startCommand(0, 3);
    assertEquals(View.GONE, service.collapsedLayout.getVisibility());
    assertEquals(View.VISIBLE, service.expandedLayout.getVisibility());

    controller.withIntent(new Intent("ACTION_SETCOLOR_WIDGET").putExtra("COLOR", Color.BLUE)).startCommand(0, 4);
    assertEquals(Color.BLUE, ((ColorDrawable) service.expandedLayout.getBackground()).getColor());
    // Without the COLOR extra, the background falls back to white.
    controller.withIntent(new Intent("ACTION_SETCOLOR_WIDGET")).startCommand(0, 5);
    assertEquals(Color.WHITE, ((ColorDrawable) service.expandedLayout.getBackground()).getColor());

    controller.withIntent(new Intent("ACTION_GET_INFO")).startCommand(0, 6);
    assertEquals("info();", web(service).getLastEvaluatedJavascript());
    // An intent with no known action must evaluate no script, so the script count must not change.
    int evaluated = web(service).scripts.size();
    controller.withIntent(new Intent()).startCommand(0, 7);
    assertEquals(evaluated, web(service).scripts.size());
  }

  @Test
  public void pageMessagesReachTheApp() {
    // Each message type has its own effect: videoInfo shows a toast, while setVideoId and
    // saveAndClose fill static fields.
    FloatingWidgetShowService.WebBridge bridge = bridge(watch());
    bridge.sendToAndroid("videoInfo", "A title");
    assertEquals("A title", ShadowToast.getTextOfLatestToast());
    bridge.sendToAndroid("setVideoId", "id1");
    assertEquals("id1", FloatingWidgetShowService.videoId);
    bridge.sendToAndroid("saveAndClose", "seek(2);");
    assertEquals("seek(2);", FloatingWidgetShowService.savedJsCode);
  }

  @Test
  public void screenOffPausesAndScreenOnResumes() {
    // No dialog answer is needed, so the screen receiver must already be registered once the
    // service starts.
    FloatingWidgetShowService service = show(PAGE, "play();").get();
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    // Broadcasts are delivered on the main looper, so the looper is idled before checking.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(FloatingWidgetShowService.pauseScript, web(service).getLastEvaluatedJavascript());
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("try{resume();} catch(e){}", web(service).getLastEvaluatedJavascript());
  }

  @Test
  public void serviceEndRemovesBridgeReceiverAndWindow() {
    ServiceController<FloatingWidgetShowService> controller = show(PAGE, "play();");
    answer(AlertDialog.BUTTON_POSITIVE);
    // destroy() runs the service's teardown, after which the bridge, the screen receiver and the
    // widget window must all be gone.
    FloatingWidgetShowService service = controller.destroy().get();
    assertNull(bridge(service));
    assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
    assertFalse(((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews().contains(service.widgetView));
  }
}
