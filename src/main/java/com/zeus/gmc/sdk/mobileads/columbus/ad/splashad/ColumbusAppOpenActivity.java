/*
 * Hosts a splash ad in a full-screen, portrait, edge-to-edge window with no title or action bar.
 * In onCreate it inflates the splash layout, takes the renderer held by AdHolder and has it draw
 * into the container view. It passes itself as the count-down listener, so the activity closes
 * when the renderer's count-down ends. onDestroy destroys the renderer, and every focus change
 * hides the system bars again.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.splashad;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;

import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.base.BaseActivity;
import com.zeus.gmc.sdk.mobileads.columbus.internal.holder.AdHolder;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

public class ColumbusAppOpenActivity extends BaseActivity implements SplashAdRenderer.CountDownListener {
    private static final String TAG ="ColumbusAppOpenActivity";
    private SplashAdRenderer mSplashAdRenderer;
    private ViewGroup mContainer;
    @Override
    public void onCountDownTimerFinish() {
        MLog.d(TAG, "onCountDownTimerFinish");
        // The renderer calls this when its count-down ends, when the skip view is tapped, or when
        // the ad is clicked, so each of these closes the splash screen.
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.columbus_activity_splash);
        mContainer = (ViewGroup) findViewById(R.id.splash_ad_container);
        // The instanceof check also rejects null, so if no renderer is held the activity shows an
        // empty container and stays open until the user leaves.
        Object o = AdHolder.getTarget();
        if (o instanceof SplashAdRenderer) {
            mSplashAdRenderer = (SplashAdRenderer) o;
            MLog.e(TAG, "onCreate " + mContainer);
            mSplashAdRenderer.show(mContainer, this);
        }
    }
    @Override
    public void onDestroy() {
        MLog.d(TAG, "onDestroy");
        super.onDestroy();
        // The renderer is destroyed with the activity and the field is cleared, so a second
        // onDestroy cannot destroy it twice.
        if (mSplashAdRenderer != null) {
            mSplashAdRenderer.destroy();
            mSplashAdRenderer = null;
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags are set again on each focus change, both on gaining and on losing
        // focus, so the bars are hidden again whenever the window returns to the front.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
