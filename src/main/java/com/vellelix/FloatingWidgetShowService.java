/*
 * Runs a floating overlay window on top of other apps, holding a WebView player and a strip of
 * controls. onCreate inflates the layout, adds it to the WindowManager, loads the player page and
 * wires every button. onStartCommand then dispatches on action strings, mainly
 * ACTION_SET_BROWSER_WIDGET, which asks for confirmation before loading a given URL and script.
 * Scripts in the page report back through the "Android" bridge, which fills the static fields,
 * while a WebViewClient keeps currentUrl up to date. The buttons send these values to React as
 * device events, and action handling relies on the views that onCreate assigns.
 */
package com.vellelix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.galsara.videomix.MainActivity;
import com.galsara.videomix.R;

public class FloatingWidgetShowService extends Service {
  /**
   * Receives screen-on and screen-off broadcasts; it is handed the WebView and registered in
   * onCreate, and unregistered in onDestroy.
   */
  private final ScreenStateReceiver screenReceiver = new ScreenStateReceiver();

  ImageView videomixIcon;
  ReactContext reactContext = null;
  /**
   * These fields are static, so all instances share them and they keep their values across service
   * restarts within one process. savedJsCode is set from the JSCODE extra and from bridge
   * messages, then sent to React on close or re-run after page loads.
   */
  public static String savedJsCode = "";
  public static boolean isShown = false;
  public static String videoId = "";

  public static String currentUrl = "";
  /**
   * Calls the page's pause() if it exists, ignoring any error, then dispatches two synthetic click
   * events on the element "movie_player" when that element is present.
   */
  public static String pauseScript = "try{pause();} catch(e){} var clickEvent = new MouseEvent('click', {'view': window,'bubbles': true,'cancelable': false}); var ytPlayer = document.getElementById('movie_player');  if (ytPlayer) {ytPlayer.dispatchEvent(clickEvent);ytPlayer.dispatchEvent(clickEvent);} ";

  private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
    if (reactContext == null) {                                                                     // React may start after this service
      // The lookup is cached in the field so later events skip it; if React is still not running,
      // the event is dropped without an error.
      reactContext = this.reactContext = getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }
    if (reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
  }

  View widgetView;
  View expandedLayout;
  View collapsedLayout;
  View panel;
  View moveIcon;
  View shrinkIcon;
  WindowManager windowManager;
  WindowManager.LayoutParams layoutParams;
  WebView webView;

  private void showExpanded() {
    collapsedLayout.setVisibility(View.GONE);
    expandedLayout.setVisibility(View.VISIBLE);
    moveIcon.setVisibility(View.VISIBLE);
    shrinkIcon.setVisibility(View.VISIBLE);
    // resume() is wrapped in try/catch so pages that do not define it raise no script error.
    webView.evaluateJavascript("try{resume();} catch(e){}", null);

  }

  // Pauses the video, then shows the collapsed layout
  private void showCollapsed() {
    // The layout switch happens in the callback, which runs on the main thread after the pause
    // script has been evaluated.
    webView.evaluateJavascript(pauseScript, new ValueCallback<String>() {
      @Override
      public void onReceiveValue(String s) {
        collapsedLayout.setVisibility(View.VISIBLE);
        expandedLayout.setVisibility(View.GONE);
        moveIcon.setVisibility(View.GONE);
        shrinkIcon.setVisibility(View.GONE);
      }
    });
  }

  protected ReactNativeHost getReactNativeHost() {
    return ((ReactApplication) getApplication()).getReactNativeHost();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;                                                                                                                      // This widget will not be bound to an Activity, so returns Null
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void onCreate() {
    super.onCreate();
    // This is null when React has not started yet; sendEvent retries the lookup when it needs the
    // context.
    reactContext = getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    widgetView = LayoutInflater.from(this).inflate(R.layout.floating_widget_layout, null);
    // TYPE_PHONE is used up to API 25 and TYPE_APPLICATION_OVERLAY from API 26.
    // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the apps beneath, and
    // FLAG_WATCH_OUTSIDE_TOUCH still reports those touches as ACTION_OUTSIDE.
    layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
      PixelFormat.TRANSLUCENT);

    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    assert windowManager != null;
    windowManager.addView(widgetView, layoutParams);                                               // Add the widget view to WindowManager

    // Adding FLAG_NOT_FOCUSABLE after an outside touch sends key input back to the app underneath.
    // Removing it on a touch inside lets the WebView take input. A flag change only takes effect
    // through updateViewLayout.
    widgetView.setOnTouchListener(new View.OnTouchListener() {
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE)                                 // Touch outside the widget: make the window not focusable
        {
          layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)                             // Touch on the widget: make the window focusable again
        {
          layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
          // Other actions are not consumed, so child views still receive them.
          return false;
        }
        windowManager.updateViewLayout(widgetView, layoutParams);
        return true;
      }
    });

    expandedLayout = widgetView.findViewById(R.id.Layout_Expended);
    collapsedLayout = widgetView.findViewById(R.id.Layout_Collapsed);
    panel = widgetView.findViewById(R.id.panel);

    moveIcon = widgetView.findViewById(R.id.moveIcon);
    shrinkIcon = widgetView.findViewById(R.id.shrinkIcon);
    videomixIcon = widgetView.findViewById(R.id.videomixIcon);
    webView = widgetView.findViewById(R.id.webview);
    // Video may autoplay without a tap, and JavaScript must be on because every player command
    // here (pause, resume, info, saveState) is run through evaluateJavascript.
    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    webView.getSettings().setJavaScriptEnabled(true);
    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    screenReceiver.setWebView(webView);
    // This registration must be matched by the unregisterReceiver in onDestroy; unregistering a
    // receiver that was never registered throws IllegalArgumentException.
    registerReceiver(screenReceiver, filter);
    // No WebViewClient is set yet, so this first load does not update currentUrl; only the clients
    // installed by the switch button or the dialog track it.
    webView.loadUrl("http://player.example/ytmix.html");
    webView.setOnTouchListener(new View.OnTouchListener() {
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Restores focusability before the WebView handles the press; returning false leaves the
        // whole gesture to the WebView.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
          windowManager.updateViewLayout(widgetView, layoutParams);
          ///  returns false to let events get to the WebView...
        }
        return false;


      }
    });

    widgetView.findViewById(R.id.Widget_Close_Icon1).setOnClickListener(new View.OnClickListener() {//   close icon
      @Override
      public void onClick(View v) {
        // The page's saveState(true) runs first; once its evaluation returns, the saved script
        // goes to React as "resumeInMain", and only then is the service stopped and the WebView
        // destroyed.
        webView.evaluateJavascript("saveState(true);", new ValueCallback<String>() {
          @Override
          public void onReceiveValue(String s) {
            WritableMap res = Arguments.createMap();
            res.putString("jsCode", savedJsCode);
            sendEvent(reactContext, "resumeInMain", res);
            stopSelf();
            webView.destroy();
          }
        });

      }
    });

    //   close icon
    widgetView.findViewById(R.id.Widget_Close_Icon2).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Behaves exactly like the first close icon.
        webView.evaluateJavascript("saveState(true);", new ValueCallback<String>() {
          @Override
          public void onReceiveValue(String s) {
            WritableMap res = Arguments.createMap();
            res.putString("jsCode", savedJsCode);
            sendEvent(reactContext, "resumeInMain", res);
            stopSelf();
            webView.destroy();
          }
        });

      }
    });

    widgetView.findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        webView.evaluateJavascript("info();", null);
      }
    });
    widgetView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // If no page has reported yet, both values are still at their initial empty strings.
        WritableMap res = Arguments.createMap();
        res.putString("videoId", videoId);
        res.putString("currentUrl", currentUrl);
        sendEvent(reactContext, "saveVideo", res);
      }
    });

    widgetView.findViewById(R.id.ytapp).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WritableMap res = Arguments.createMap();
        // A currentUrl containing "youtube" is sent unchanged. Otherwise a mobile watch URL is
        // built with videoId as its v parameter, so videoId "abc" becomes "...watch?v=abc".
        res.putString("url", currentUrl.contains("youtube") ? currentUrl : "https://m.youtube.com/watch?v=" + videoId);
        sendEvent(reactContext, "sendToYT", res);
      }
    });


    // posX/posY hold the window origin and touchX/touchY the raw touch point at press time; each
    // move shifts the window by the finger's offset from that press.
    widgetView.findViewById(R.id.moveIcon).setOnTouchListener(new View.OnTouchListener() {
      int posX, posY;
      float touchX, touchY;

      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            posX = layoutParams.x;
            posY = layoutParams.y;
            touchX = event.getRawX();
            touchY = event.getRawY();
            expandedLayout.setVisibility(View.VISIBLE);
            return true;

          case MotionEvent.ACTION_UP:
            // Same view state as showExpanded, but without calling resume() in the page.
            collapsedLayout.setVisibility(View.GONE);
            expandedLayout.setVisibility(View.VISIBLE);
            moveIcon.setVisibility(View.VISIBLE);
            shrinkIcon.setVisibility(View.VISIBLE);

            return true;
          case MotionEvent.ACTION_MOVE:
            // For example, with the window at (100, 200) and a press at raw (500, 600), moving to
            // (530, 580) puts the window at (130, 180).
            layoutParams.x = posX + (int) (event.getRawX() - touchX);
            layoutParams.y = posY + (int) (event.getRawY() - touchY);
            windowManager.updateViewLayout(widgetView, layoutParams);
            return true;
        }
        return false;
      }
    });

    widgetView.findViewById(R.id.videomixIcon).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Same sequence as the close icons, but MainActivity is also brought up.
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Service context.
        webView.evaluateJavascript("saveState(true);", new ValueCallback<String>() {
          @Override
          public void onReceiveValue(String s) {
            WritableMap res = Arguments.createMap();
            res.putString("jsCode", savedJsCode);
            sendEvent(reactContext, "resumeInMain", res);

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            stopSelf();
            webView.destroy();
          }
        });

      }
    });

    widgetView.findViewById(R.id.switchPage).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // On the player page, this only calls info(true). Otherwise it installs a client that
        // tracks currentUrl and re-runs savedJsCode and the bridge hookup after each page load,
        // replacing any earlier client, and then reloads the player page.
        if (currentUrl.equals("http://player.example/ytmix.html")){
          webView.evaluateJavascript("info(true);", null);
        }
        else {
          webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
              super.doUpdateVisitedHistory(view, url, isReload);
              currentUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
              super.onPageFinished(view, url);
              webView.evaluateJavascript(savedJsCode, null);
              // Points window.androidObj.sendToAndroid at the "Android" bridge, so page scripts
              // can post messages to WebBridge.
              webView.evaluateJavascript("javascript:window.androidObj.sendToAndroid = function(msgType, message) { Android.sendToAndroid(msgType,message); }", null);
            }
          });
          webView.loadUrl("http://player.example/ytmix.html");
        }
      }
    });

    shrinkIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Hiding the panel shrinks the WebView to 150dp, and showing it sets 190dp; at a display
        // density of 2.0 that is 300px or 380px.
        if (panel.getVisibility() == View.VISIBLE) {
          panel.setVisibility(View.GONE);
          ViewGroup.LayoutParams layoutparam = webView.getLayoutParams();
          layoutparam.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics()));
          webView.setLayoutParams(layoutparam);
        } else {
          panel.setVisibility(View.VISIBLE);
          ViewGroup.LayoutParams layoutparam = webView.getLayoutParams();
          layoutparam.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190, getResources().getDisplayMetrics()));
          webView.setLayoutParams(layoutparam);
        }
      }
    });
  }

  /**
   * Exposed to pages as "Android" only after YES is chosen in the dialog. Its methods run on a
   * WebView background thread, so they only write static fields and post a toast.
   */
  public class WebBridge {

    Context context;

    WebBridge(Context context) {
      this.context = context;
    }

    @JavascriptInterface
    public boolean postMessage(String data) {
      return true;
    }

    @JavascriptInterface
    public boolean sendToAndroid(String msgType, String message) {
      // "videoInfo" shows the message as a toast, "setVideoId" stores videoId, "saveState" and
      // "saveAndClose" store savedJsCode, and other types are ignored. A null msgType throws
      // NullPointerException.
      if (msgType.equals("videoInfo")) {
        Toast.makeText(getApplicationContext(),
          message, Toast.LENGTH_LONG).show();
      } else if (msgType.equals("setVideoId")) {
        videoId = message;
      } else if (!msgType.equals("playlist") && (msgType.equals("saveState") || msgType.equals("saveAndClose"))) {
        savedJsCode = message;
      }
      return true;
    }


  }

  @Override
  public void onDestroy() {
    // Any exception from removing the interface is swallowed, so the receiver and window cleanup
    // below still run.
    try{
      if (webView != null) {
        webView.removeJavascriptInterface("Android");
      }
    } catch (Exception e){

    }


    super.onDestroy();
    unregisterReceiver(screenReceiver);
    // widgetView is set in onCreate; removeView takes the overlay off the screen.
    if (widgetView != null) {
      windowManager.removeView(widgetView);                                                         // When the service is destroyed, remove widgetView from WindowManager
    }

  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A sticky restart delivers a null intent; it and any intent without an action do nothing.
    if (intent == null || intent.getAction() == null) {
      return START_STICKY;
    }
    AlertDialog dialog;
    switch (intent.getAction()) {



      case "ACTION_OPEN_WIDGET":                                                                 // Open widget
        showExpanded();
        break;
      case "ACTION_CLOSE_WIDGET":                                                                // Hide widget
        showCollapsed();
        break;
      case "ACTION_SETCOLOR_WIDGET":                                                             // Action SetColor execution
        // Falls back to white when the intent has no COLOR extra.
        int color = intent.getIntExtra("COLOR", Color.parseColor("#ffffff"));
        expandedLayout.setBackgroundColor(color);
        break;
      case "ACTION_SET_TITLE_WIDGET":                                                            // Action SetTitle execution

        String title = intent.getStringExtra("TITLE");
        break;
      case "ACTION_SET_BODY_WIDGET":                                                             // Action SetBody execution
        String body = intent.getStringExtra("BODY");

        break;
      case "ACTION_SET_BODY_IMAGE":                                                              // Action SetBodyImage execution
        String imageUrl = intent.getStringExtra("URL");

        break;
      case "ACTION_CREATE_BUTTON":                                                               // Action Create Action Button execution

        break;
      case "ACTION_GET_INFO":
        webView.evaluateJavascript("info();", null);
        break;
      case "ACTION_SET_BROWSER_WIDGET": {                                  // Ask whether to keep watching the page in the floating player
        // A dialog shown from a service context needs the overlay window type set below. YES
        // stores the script, adds the bridge, sets the clients and loads the URL; NO stops the
        // service.
        dialog = new AlertDialog.Builder(this).setTitle("Continue watching?").setMessage("Press Yes to keep watching in a floating player.")
          // Specifying a listener allows you to take an action before dismissing the dialog.
          // The dialog is automatically dismissed when a dialog button is clicked.
          .setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

              Toast.makeText(getApplicationContext(),
                "Commands for the window (move, close, shrink) are to its right.", Toast.LENGTH_LONG).show();
              // Reads the extras from the intent captured when this action was received.
              String url = intent.getStringExtra("BROWSER");
              String jsCode = intent.getStringExtra("JSCODE");
              savedJsCode = jsCode;
              webView.addJavascriptInterface(new WebBridge(getApplicationContext()), "Android");
              webView.setWebViewClient(new WebViewClient() {
                @Override
                public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                  super.doUpdateVisitedHistory(view, url, isReload);
                  currentUrl = url;

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                  super.onPageFinished(view, url);
                  // The script runs after every page finishes loading, including later navigations
                  // inside the WebView.
                  webView.evaluateJavascript(jsCode, null);
                  webView.evaluateJavascript("javascript:window.androidObj.sendToAndroid = function(msgType, message) { Android.sendToAndroid(msgType,message); }", null);

                }
              });
              webView.setWebChromeClient(new WebChromeClient());

              webView.loadUrl(url);
            }
          })

          .setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              stopSelf();
              webView.destroy();
            }
          }).create();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
          dialog.getWindow().setType(
            WindowManager.LayoutParams.TYPE_PHONE);
        } else {
          dialog.getWindow().setType(
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        // The dialog cannot be dismissed without answering, so either YES or NO always runs.
        dialog.setCancelable(false);
        dialog.show();

        // Continues like ACTION_GET_INFO
        webView.evaluateJavascript("info();", null);
        break;
      }
    }
    // START_STICKY asks the system to recreate the service after killing it, which delivers the
    // null intent handled above.
    return START_STICKY;
  }

}
