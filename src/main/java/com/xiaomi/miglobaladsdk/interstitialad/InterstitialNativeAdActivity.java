/*
 * Displays the native ad currently held by NativeAdHolder in a full-screen, immersive activity,
 * inside either a full-screen or a half-screen container depending on the ad. onCreate finishes at
 * once when there is no ad or no ad view. While the ad is shown, NativeAdHolder's position is set
 * to 0 for full screen or 1 for half screen, and it is reset to -1 on close and on destroy. A
 * five-second countdown shows the seconds left and, when it finishes, hides itself and makes the
 * close button visible.
 */
package com.xiaomi.miglobaladsdk.interstitialad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.miglobaladsdk.R;
import com.xiaomi.miglobaladsdk.internal.interstitial.NativeAdHolder;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import app.util4.Logger2;

public class InterstitialNativeAdActivity extends Activity {

    // 关闭广告按钮
    private ImageView closeButton;
    private static long TICK_INTERVAL_MS = 500;
    private static long COUNTDOWN_DURATION_MS = 5000;
    // 剩余关闭时间
    private TextView countdownView;
    private INativeAd nativeAd;

    /**
     * Created with the activity but started only in showAdView and cancelled in onDestroy. On the
     * early-exit path from onCreate it never runs.
     */
    private CountDownTimer countDownTimer =
            new CountDownTimer(COUNTDOWN_DURATION_MS, TICK_INTERVAL_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer seconds plus one, so the value rounds up except at whole seconds.
                    // For example, 4600 ms shows "5", 4000 ms also shows "5", 1200 ms shows "2",
                    // and anything under 1000 ms shows "1".
                    getCountdownView(InterstitialNativeAdActivity.this).setText((millisUntilFinished / 1000 + 1)+"");
                }

                @Override
                public void onFinish() {
                    getCountdownView(InterstitialNativeAdActivity.this).setVisibility(View.GONE);
                    getCloseButton(InterstitialNativeAdActivity.this).setVisibility(View.VISIBLE);
                }
            };

    public static void launch(Context context) {
        Intent intent = new Intent(context, InterstitialNativeAdActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.open_fade_out, R.anim.open_fade_in);
        // requestWindowFeature must come before setContentView, which showAdView calls later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The ad is handed over through the NativeAdHolder singleton rather than through the
        // launch Intent, so launch carries no extras.
        nativeAd = NativeAdHolder.getInstance().getNativeAd();
        if (nativeAd == null) {
            Logger2.logDebug("InterstitialNativeAdActivity", "InterstitialNativeAd is null");
            closeAd();
            return;
        }
        View adView = nativeAd.getAdView();
        if (adView == null) {
            Logger2.logDebug("InterstitialNativeAdActivity", "adView is null");
            closeAd();
            return;
        }
        showAdView(adView);
    }

    private void showAdView(View adView) {
        setContentView(R.layout.style_native_interstitial_layout);
        applyImmersiveMode();
        countdownView = findViewById(R.id.tv_time);
        countdownView.setVisibility(View.VISIBLE);

        // The full-screen and half-screen branches differ only in the containers they use, the
        // close button they wire up and the position value they set (0 or 1).
        if (nativeAd.isInterstitialAdFullScreen()) {
            NativeAdHolder.getInstance().setPosition(0);
            RelativeLayout rlFullContainer = findViewById(R.id.rl_ad_container_full);
            rlFullContainer.setVisibility(View.VISIBLE);
            closeButton = findViewById(R.id.ad_close_full);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeFromButton(InterstitialNativeAdActivity.this);
                }
            });
            FrameLayout container = (FrameLayout) findViewById(R.id.ad_container_full);
            // A view can have only one parent, and addView throws IllegalStateException otherwise.
            // Clearing the old parent also removes any siblings the ad view had there.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.removeAllViews();
            container.addView(adView);
        } else {
            NativeAdHolder.getInstance().setPosition(1);
            LinearLayout llHalfContainer = findViewById(R.id.ll_ad_container_half);
            llHalfContainer.setVisibility(View.VISIBLE);
            FrameLayout container = (FrameLayout) findViewById(R.id.ad_container);
            closeButton = findViewById(R.id.ad_close_outside);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeFromButton(InterstitialNativeAdActivity.this);
                }
            });
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.removeAllViews();
            container.addView(adView);
        }
        // Started only after the ad view is attached.
        countDownTimer.start();
    }

    public static void closeFromButton(InterstitialNativeAdActivity instance) {
        instance.closeAd();
    }

    /**
     * Used both for the early exit in onCreate and for the close button. Calling
     * overridePendingTransition right after finish applies the fade to the closing transition.
     */
    private void closeAd() {
        NativeAdHolder.getInstance().setPosition(-1);
        finish();
        overridePendingTransition(R.anim.open_fade_out, R.anim.open_fade_in);
    }

    private void applyImmersiveMode() {
        // 设置沉浸模式
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN); // 状态栏也隐藏

        // The short-edges cutout mode only exists from API 28, so older devices keep their default
        // cutout handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy runs however the activity ends, so the position is reset even when the close
        // button was never used.
        NativeAdHolder.getInstance().setPosition(-1);
        // Cancelling stops further ticks and the finish callback from touching this activity's
        // views after it is destroyed.
        countDownTimer.cancel();
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd = null;
        }
    }

    /**
     * Static accessors the countdown callbacks use to reach this activity's views.
     */
    public static ImageView getCloseButton(InterstitialNativeAdActivity instance) {
        return instance.closeButton;
    }

    public static TextView getCountdownView(InterstitialNativeAdActivity instance) {
        return instance.countdownView;
    }
}
