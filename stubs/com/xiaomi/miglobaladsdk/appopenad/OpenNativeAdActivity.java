// Stand-in for the ad SDK's full-screen open-ad host (outside ad SDK), written from its callers and its interstitial sibling InterstitialNativeAdActivity.
package com.xiaomi.miglobaladsdk.appopenad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.miglobaladsdk.R;
import com.xiaomi.miglobaladsdk.internal.display.AdStateTracker;
import com.xiaomi.miglobaladsdk.internal.openad.AdStateListener;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

/**
 * Shows the ad of the latest AdStateTracker full screen. It ends in one of the tracker listener's
 * four states: a click on the ad, the countdown run out (completed), the skip button (skipped), or
 * nothing to show (show error).
 */
public class OpenNativeAdActivity extends Activity {
    private static final long COUNTDOWN_DURATION_MS = 5000;
    private static final long TICK_INTERVAL_MS = 1000;

    private AdStateTracker tracker;
    private INativeAd nativeAd;
    private TextView skipView;
    private boolean ended;

    private final CountDownTimer countDownTimer = new CountDownTimer(COUNTDOWN_DURATION_MS, TICK_INTERVAL_MS) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds rounded up: 4500 ms shows 5.
            skipView.setText(getString(R.string.open_ad_skip, millisUntilFinished / 1000 + 1));
        }

        @Override
        public void onFinish() {
            AdStateListener listener = getListener();
            if (listener != null) {
                end();
                listener.onAdCompleted();
            }
            close();
        }
    };

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OpenNativeAdActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        tracker = AdStateTracker.getCurrent();
        nativeAd = tracker != null ? tracker.getNativeAd() : null;
        View adView = nativeAd != null ? nativeAd.getAdView() : null;
        if (adView == null) {
            AdStateListener listener = getListener();
            if (listener != null) {
                end();
                listener.onAdShowError(nativeAd == null ? "open ad is null" : "open ad view is null");
            }
            close();
            return;
        }
        setContentView(R.layout.open_native_ad_layout);
        FrameLayout container = findViewById(R.id.open_ad_container);
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }
        container.addView(adView);
        nativeAd.setAdOnClickListener(new INativeAd.IAdOnClickListener() {
            @Override
            public void onAdClick(INativeAd ad) {
                b(OpenNativeAdActivity.this, ad);
            }
        });
        skipView = findViewById(R.id.open_ad_skip);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                a(OpenNativeAdActivity.this, view);
            }
        });
        countDownTimer.start();
    }

    /** The skip button. */
    public static void a(OpenNativeAdActivity activity, View view) {
        AdStateListener listener = activity.getListener();
        if (listener != null && !activity.ended) {
            activity.end();
            listener.onAdSkipped();
        }
        activity.close();
    }

    /** A click on the ad: the click is reported and the screen closes. */
    public static void b(OpenNativeAdActivity activity, INativeAd ad) {
        AdStateListener listener = activity.getListener();
        if (listener != null && !activity.ended) {
            activity.end();
            listener.onAdClicked();
        }
        activity.close();
    }

    public static void handleAdClick(OpenNativeAdActivity activity, INativeAd ad) {
        b(activity, ad);
    }

    private AdStateListener getListener() {
        return tracker != null ? tracker.getStateListener() : null;
    }

    /** Only the first way of ending is told to the listener. */
    private void end() {
        ended = true;
        countDownTimer.cancel();
    }

    private void close() {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
        if (nativeAd != null) {
            nativeAd.setAdOnClickListener(null);
            nativeAd.unregisterView();
            nativeAd = null;
        }
    }
}
