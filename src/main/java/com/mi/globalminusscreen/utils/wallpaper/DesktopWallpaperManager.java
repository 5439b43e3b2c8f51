/*
 * Keeps desktop colour state in step with the wallpaper. The constructor registers a receiver for
 * three wallpaper-change actions. Each matching broadcast, or a direct adaptHomeToWallpaperAsync
 * call, posts a runnable to the handler 100 ms later, and that runnable passes the real work to
 * TaskExecutor's pool. On the pool thread the colours are written into the WallpaperColorInfo
 * singleton and the desktop and status bar colour modes go to WallpaperUtils, after which the
 * stored listener, if any, is called. onDestroy unregisters the receiver.
 */
package com.mi.globalminusscreen.utils.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import util.AppLog;
import app.tracking.util.AbstractTrackingDecoder;
import app.util4.TaskExecutor;

/**
 * 壁纸颜色适配,壁纸变化等统一管理
 */
public class DesktopWallpaperManager {
    public static final String TAG = "Launcher_DesktopWallpaperManager";

    private static final String ACTION_WALLPAPER_CHANGED = "android.intent.action.WALLPAPER_CHANGED";
    private static final String ACTION_MIUI_GALLERY_WALLPAPER_CHANGED = "miui.gallery.action.WALLPAPER_CHANGED";
    private static final String ACTION_DESKTOP_VIDEO_WALLPAPER = "android.intent.action.UPDATE_DESKTOP_VIDEO_WALLPAPER";
    private Context mContext;

    private WallpaperManagerCompat mWallpaperManagerCompat;

    /**
     * Only the latest listener is kept: each adaptHomeToWallpaperAsync call overwrites it, and a
     * broadcast sets it to null. A broadcast that arrives before the pool task reads the field
     * therefore means the earlier listener is not called.
     */
    private OnGetWallpaperModeListener mOnGetWallpaperModeListener;

    public interface OnGetWallpaperModeListener {

        void onSuccess();
    }

    private WallpaperBroadcastReceiver mWallpaperBroadcastReceiver = new WallpaperBroadcastReceiver();

    /**
     * new Handler() binds to the looper of the constructing thread, so the constructor has to run
     * on a thread with a looper, and the outer runnable runs there.
     */
    private Handler mHandler = new Handler();
    private Runnable mAdaptHomeToWallpaperRunnable = new Runnable() {
        @Override
        public void run() {
            MethodRecorder.i(16237);
            // The outer runnable only dispatches; the colour lookup and mode updates run on the
            // TaskExecutor pool, off the handler's thread.
            TaskExecutor.executeOnPool(new Runnable() {
                @Override
                public void run() {
                    MethodRecorder.i(16210);

                    //step1.更新色彩信息
                    WallpaperColorInfo wallpaperColorInfo = WallpaperColorInfo.getInstance();
                    // Colour hints are stored first, so WallpaperColorInfo.isDark already reflects
                    // the new wallpaper when the modes below are published.
                    WallpaperColorsCompat wallpaperColors = mWallpaperManagerCompat.getWallpaperColors(1);
                    wallpaperColorInfo.update(wallpaperColors);
                    DesktopWallpaperInfo desktopWallpaperInfo = mWallpaperManagerCompat.getDesktopWallpaperInfo();
                    //step2.更新壁纸颜色信息
                    WallpaperUtils.setCurrentWallpaperColorMode(desktopWallpaperInfo.getColorMode());
                    WallpaperUtils.setCurrentStatusBarAreaColorMode(desktopWallpaperInfo.getStatusBarColorMode());

                    // The field is copied to a local once, so a reset to null between the check
                    // and the call cannot throw NullPointerException.
                    OnGetWallpaperModeListener listener = mOnGetWallpaperModeListener;
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    MethodRecorder.o(16210);
                }
            });
            MethodRecorder.o(16237);
        }
    };

    public DesktopWallpaperManager(Context context) {
        mContext = context;
        mWallpaperManagerCompat = WallpaperManagerCompat.getInstance(context);
        // Registering here means each instance needs onDestroy or
        // unregisterWallpaperChangedReceiver to release the receiver.
        registerWallpaperChangedReceiver();
    }

    /**
     * 适配壁纸,异步
     */
    public void adaptHomeToWallpaperAsync(OnGetWallpaperModeListener listener) {
        MethodRecorder.i(16190);
        mOnGetWallpaperModeListener = listener;
        // Removing before posting debounces: calls at 0, 30 and 60 ms leave one run, at 160 ms.
        mHandler.removeCallbacks(mAdaptHomeToWallpaperRunnable);
        mHandler.postDelayed(mAdaptHomeToWallpaperRunnable, 100);
        MethodRecorder.o(16190);
    }

    public void onDestroy() {
        MethodRecorder.i(16192);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; catching it lets a repeated onDestroy, or one after a failed
            // registration, just log.
            mContext.unregisterReceiver(mWallpaperBroadcastReceiver);
        } catch (Exception e) {
            AppLog.logErrorWithThrowable(TAG, "onDestroy error", e);
        }
        MethodRecorder.o(16192);
    }

    /**
     * 注册壁纸变化广播
     */
    public void registerWallpaperChangedReceiver() {
        MethodRecorder.i(16191);
        try {
            IntentFilter wallpaperFilter = new IntentFilter();
            wallpaperFilter.addAction(ACTION_WALLPAPER_CHANGED);
            wallpaperFilter.addAction(ACTION_MIUI_GALLERY_WALLPAPER_CHANGED);
            wallpaperFilter.addAction(ACTION_DESKTOP_VIDEO_WALLPAPER);
            // Any exception is only logged, so if registration fails the manager gets no change
            // broadcasts and adapts only on direct calls.
            AbstractTrackingDecoder.registerReceiverCompat(mContext, mWallpaperBroadcastReceiver, wallpaperFilter);
        } catch (Exception e) {
            AppLog.logErrorWithThrowable(TAG, "registerWallpaperChangedReceiver error", e);
        }
        MethodRecorder.o(16191);
    }

    /**
     * 取消注册壁纸变化广播
     */
    public void unregisterWallpaperChangedReceiver() {
        MethodRecorder.i(16193);
        // Unlike onDestroy this does not catch, so calling it a second time, or after onDestroy,
        // lets the IllegalArgumentException reach the caller.
        mContext.unregisterReceiver(mWallpaperBroadcastReceiver);
        MethodRecorder.o(16193);
    }

    /**
     * 壁纸变化广播监听
     */
    public class WallpaperBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            EventRecorder.recordUserEvent(4,
                    "com/mi/globalminusscreen/utils/wallpaper/DesktopWallpaperManager$WallpaperBroadcastReceiver",
                    "onReceive");
            MethodRecorder.i(16202);
            LifeCycleRecorder.onTraceBegin(4,
                    "com/mi/globalminusscreen/utils/wallpaper/DesktopWallpaperManager$WallpaperBroadcastReceiver",
                    "onReceive");

            String action = intent.getAction();
            // Even if an intent reaches this receiver with another action, nothing is scheduled.
            if (ACTION_WALLPAPER_CHANGED.equals(action)
                    || ACTION_MIUI_GALLERY_WALLPAPER_CHANGED.equals(action)
                    || ACTION_DESKTOP_VIDEO_WALLPAPER.equals(action)) {
                adaptHomeToWallpaperAsync(null);
            }
            LifeCycleRecorder.onTraceEnd(4,
                    "com/mi/globalminusscreen/utils/wallpaper/DesktopWallpaperManager$WallpaperBroadcastReceiver",
                    "onReceive");
            MethodRecorder.o(16202);
        }
    }
}
