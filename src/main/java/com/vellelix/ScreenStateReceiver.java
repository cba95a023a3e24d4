package com.vellelix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

/**
 * Pauses the floating player when the screen turns off and resumes it when the screen turns on.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
  private WebView webView;

  public void setWebView(WebView webView) {
    this.webView = webView;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
      webView.evaluateJavascript(FloatingWidgetShowService.pauseScript, null);
    } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
      webView.evaluateJavascript("try{resume();} catch(e){}", null);
    }
  }
}
