/*
 * Sets up the React Native runtime for the app process. The host loads the JavaScript entry module
 * "index" with developer support turned off and registers a fixed list of native packages. When
 * the process starts, onCreate initializes the native library loader and then raises the size cap
 * of React's key-value storage database.
 */
package com.galsara.videomix;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import io.invertase.firebase.RNFirebasePackage;
import io.invertase.firebase.messaging.RNFirebaseMessagingPackage;
import io.invertase.firebase.notifications.RNFirebaseNotificationsPackage;

import java.util.Arrays;
import java.util.List;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost reactNativeHost =
      new ReactNativeHost(this) {
        @Override
        protected String getJSMainModuleName() {
          return "index";
        }

        @Override
        public boolean getUseDeveloperSupport() {
          return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
          // Arrays.asList returns a fixed-size list, so calling add or remove on it throws; to
          // register another package, extend the literal list.
          @SuppressWarnings("UnnecessaryLocalVariable")
          List<ReactPackage> packages =
              Arrays.asList(
                  new MainReactPackage(),
                  new com.toyberman.drawOverlay.RNDrawOverlayPackage(),
                  new org.wonday.orientation.OrientationPackage(),
                  new RNGestureHandlerPackage(),
                  new RNFirebasePackage(),
                  new RNFirebaseMessagingPackage(),
                  new RNFirebaseNotificationsPackage(),
                  new com.reactnativecommunity.webview.RNCWebViewPackage(),
                  new com.RNFetchBlob.RNFetchBlobPackage(),
                  new com.oblador.vectoricons.VectorIconsPackage(),
                  new SplashScreenReactPackage(),
                  new com.corbt.keepawake.KCKeepAwakePackage(),
                  new com.vellelix.FloatingWidgetPackage(),
                  new AppPackage());
          return packages;
        }
      };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    initSoLoaderAndStorage();
  }

  private void initSoLoaderAndStorage() {
    // SoLoader has to be initialized before any React Native code loads its native libraries,
    // which is why this runs right after super.onCreate and before the host is used; false means
    // no native exopackage.
    SoLoader.init(this, /* native exopackage */ false);
    // 1024L * 1024 * 1024 = 1,073,741,824 bytes, the largest size the storage database may grow
    // to.
    com.facebook.react.modules.storage.ReactDatabaseSupplier.getInstance(getApplicationContext())
        .setMaximumSize(1024L * 1024 * 1024); // 1GB limit.
  }
}
