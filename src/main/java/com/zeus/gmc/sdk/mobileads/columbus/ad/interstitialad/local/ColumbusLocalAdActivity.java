/*
 * Opens a full-screen interstitial for a local ad and builds its UI. The static start method first
 * tries to launch from an Activity context, which needs no new task. If that path is not taken or
 * fails, it relaunches with FLAG_ACTIVITY_NEW_TASK. onCreate hands the launch intent to a
 * LocalAdViewModel, then locks orientation and hides the title and system bars. It closes at once
 * when the ad is missing or is a video ad; otherwise it shows a dialog or a fragment. The view
 * model's show-as-dialog flag decides both the orientation and which of the two is used.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.base.BaseActivity;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.LocalAdViewModel;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.LocalInterstitialDialog;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.LocalInterstitialFragment;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial.TransparentFragment;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

public class ColumbusLocalAdActivity extends BaseActivity {
    private static final String TAG = "ColumbusLocalAdActivity";

    private static final String DIALOG_TAG = "localDialog";

    private LocalAdViewModel viewModel;

    /**
     * Locks the screen to its current orientation, except that dialog mode always forces portrait.
     * For example, landscape at rotation 90 with no dialog gives SCREEN_ORIENTATION_LANDSCAPE,
     * while landscape with the dialog flag set gives portrait. It reads viewModel, so it must run
     * after parseIntent.
     */
    private void setOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && !viewModel.isShowUseDialog()) {
            if (rotation == Surface.ROTATION_270) {
                // 屏幕旋转 270 度时使用反向横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 启动 LocalActivity
     *
     * @param context         context
     * @param broadcastId     广播ID
     * @param showUseDialog 是否以弹窗方式显示
     */
    public static void start(Context context, long broadcastId, boolean showUseDialog) {
        // The Activity path runs first; the new-task intent is only built when the context is not
        // an Activity or its startActivity threw.
        if (!startInActivity(context, broadcastId, showUseDialog)) {
            Intent intent = new Intent(context, ColumbusLocalAdActivity.class);
            intent.putExtra("broadcastIdentifier", broadcastId);
            intent.putExtra("show_use_dialog", showUseDialog);
            // Android requires this flag when an activity is started from a context that is not an
            // Activity, such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 如果 context 是 Activity，通过 Activity.startActivity 唤起 LocalActivity
     *
     * @param context         context
     * @param broadcastId     广播ID
     * @param showUseDialog 是否以弹窗方式显示
     */
    public static boolean startInActivity(Context context, long broadcastId, boolean showUseDialog) {
        // Returns true only when startActivity returned normally. Any exception is logged and
        // turned into false, so start falls back to its new-task intent.
        if (context instanceof Activity) {
            try {
                Activity activity = (Activity) context;
                Intent intent = new Intent(activity, ColumbusLocalAdActivity.class);
                intent.putExtra("broadcastIdentifier", broadcastId);
                intent.putExtra("show_use_dialog", showUseDialog);
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                MLog.e(TAG, "error,", e);
                return false;
            }
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is scoped to this activity, so the same view model instance is returned
        // after a configuration change.
        viewModel = new ViewModelProvider(this).get(LocalAdViewModel.class);
        viewModel.parseIntent(getIntent());
        // Runs after parseIntent because setOrientation reads the dialog flag from the view model.
        setOrientation();
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.columbus_local_interstitial_activity);
        // 广告为空或为视频广告时直接结束
        if (viewModel.getNativeAd() == null || viewModel.getNativeAd().isVideoAd()) {
            // The early return keeps any fragment from being added to an activity that is already
            // finishing.
            finish();
            return;
        }

        // 隐藏导航栏和状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        boolean showDialog = viewModel.isShowUseDialog();
        try {
            if (showDialog) {
                // In dialog mode, the dialog wraps a TransparentFragment and nothing is put into
                // R.id.fragment_container.
                LocalInterstitialDialog fragment = LocalInterstitialDialog.newInstance(new TransparentFragment());
                fragment.show(getSupportFragmentManager(), DIALOG_TAG);
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // 开始事务
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // 创建自定义 Fragment 实例
                LocalInterstitialFragment customFragment = LocalInterstitialFragment.newInstance();
                // 将自定义 Fragment 放入指定容器中
                fragmentTransaction.replace(R.id.fragment_container, customFragment, null);
                // 提交事务
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // Any failure while creating or showing the fragment closes the activity rather than
            // leaving a blank full-screen window.
            MLog.d(TAG, " create fragment error： " + e.getMessage());
            finish();
        }
    }
}
