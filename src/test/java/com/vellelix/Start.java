/*
 * Runs the app by hand rather than checking it. It picks a launcher or share intent from system
 * properties, can drive the widget through show and a Yes answer, and prints the dialog title, the
 * loaded URL and every JS-side log line.
 */
package com.vellelix;

import static com.galsara.videomix.MainApplicationTest.js;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.galsara.videomix.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in Robolectric as Android's launcher does, then plays the JS side's call
 * RNFloatingWidget.show: mvn -q test -Dtest=Start [-Dshare=TEXT] [-Durl=URL [-DjsCode=CODE]]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void start() {
    String share = System.getProperty("share");
    // Without -Dshare the launcher intent is used; with it, the text arrives as a text/plain
    // share.
    Intent intent = share == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        : new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, share);
    Robolectric.buildActivity(MainActivity.class, intent).setup();
    String url = System.getProperty("url");
    if (url != null) {
      // jsCode is an empty string when -DjsCode is not given.
      FloatingWidgetShowService service = FloatingWidgetTest.show(url, System.getProperty("jsCode", "")).get();
      System.out.println("Dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
      FloatingWidgetTest.answer(AlertDialog.BUTTON_POSITIVE);
      System.out.println("Player loaded: " + shadowOf(service.webView).getLastLoadedUrl());
    }
    System.out.print(js());
  }
}
