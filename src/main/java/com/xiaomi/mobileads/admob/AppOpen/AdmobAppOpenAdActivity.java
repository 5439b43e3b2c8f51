/*
 * Shows a full-screen app open ad that is handed over through static fields, and reports how it
 * went to a listener. Callers must call preparedAd before starting the activity, because onCreate
 * reads the static ad and listener. onCreate hides the title, status bar and action bar, then
 * installs a FullScreenContentCallback and shows the ad. When the ad is null or showing it throws,
 * onCreate reports an error and finishes. On dismissal or show failure the callback notifies the
 * listener, detaches itself from the ad and finishes. onDestroy detaches the callback again.
 */
package com.xiaomi.mobileads.admob.AppOpen;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util4.Logger2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.xiaomi.mobileads.admob.R;

/**
 * Activity responsible for displaying the ad.
 *
 * 接收App open ad object and shows the ad on 该Activity.
 * 当广告完成时，该Activity closes, 广告 会回调给 app.
 */
public class AdmobAppOpenAdActivity extends Activity {
  public static final String TAG = "AdmobAppOpenAdActivity";
  /**
   * Static, so the ad set by preparedAd outlives any single activity instance and is read by
   * whichever instance is created next.
   */
  public static AppOpenAd sAppOpenAd;
  public static AppOpenAdListener sAppOpenAdListener;
  public FullScreenContentCallback presentationCallback;

  /**
   * Call this method prepared a App open ad.
   *
   * @param appOpenAd 展示广告的对象
   * @param appOpenAdListener 广告事件监听
   *
   */
  public static void preparedAd(AppOpenAd appOpenAd, AppOpenAdListener appOpenAdListener) {
    // Only stores the references; nothing is shown until the activity's onCreate runs.
    sAppOpenAd = appOpenAd;
    sAppOpenAdListener = appOpenAdListener;
  }

  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must run before setContentView, since Android rejects window feature requests once content
    // has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.app_open_ad);

    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN); // 状态栏隐藏
    ActionBar actionBar = getActionBar();
    if (null != actionBar) {
      Logger2.debug(TAG, "Hide actionBar");
      actionBar.hide();
    }

    presentationCallback = new FullScreenContentCallback() {
      @Override
      public void onAdDismissedFullScreenContent() {
        if (sAppOpenAdListener != null) {
          sAppOpenAdListener.onAdClosed();
        }

        if (sAppOpenAd != null) {
          // Detaching keeps later events from this shared ad object from reaching an activity that
          // is finishing.
          sAppOpenAd.setFullScreenContentCallback(null);
        }

        Logger2.debug(TAG, "onAdDismissedFullScreenContent");
        finish();
      }

      @Override
      public void onAdFailedToShowFullScreenContent(AdError adError) {
        if (sAppOpenAdListener != null) {
          sAppOpenAdListener.onAdShowError(adError.getMessage());
        }

        if (sAppOpenAd != null) {
          sAppOpenAd.setFullScreenContentCallback(null);
        }

        Logger2.debug(TAG, "onAdFailedToShowFullScreenContent");
        finish();
      }
    };

      if (sAppOpenAd != null) {
          try {
            sAppOpenAd.setFullScreenContentCallback(presentationCallback);
            sAppOpenAd.show(this);
            // The impression is reported as soon as show returns, not from an SDK impression
            // event.
            if (sAppOpenAdListener != null) {
              sAppOpenAdListener.onAdImpression();
            }
          } catch (Exception e) {
            // Any exception from attaching the callback or from show is reported to the listener
            // as "AddViewException".
            Logger2.error(TAG, "onCreate exception", e);
            if (sAppOpenAdListener != null) {
              sAppOpenAdListener.onAdShowError("AddViewException");
            }
            finish();
          }
      } else {
        Logger2.debug(TAG, "getAd() is null, finish activity");
        if (sAppOpenAdListener != null) {
          sAppOpenAdListener.onAdShowError("AppOpenAdIsNull");
        }
        finish();
      }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // The static ad may still hold this instance's callback, so it is cleared here as well as in
    // the dismiss and failure paths.
    if (sAppOpenAd != null) {
      sAppOpenAd.setFullScreenContentCallback(null);
    }
    presentationCallback = null;
    Logger2.debug(TAG, "onDestroy");
  }
}
