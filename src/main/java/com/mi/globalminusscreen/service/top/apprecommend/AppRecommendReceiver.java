package com.mi.globalminusscreen.service.top.apprecommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.utils.LogUtils;

/**
 * This class is used to sync the config.
 */

// The handle for sync the config of app recommend
public final class AppRecommendReceiver {
    public static volatile AppRecommendReceiver instance;
    public StockInfoReceiver receiver = new StockInfoReceiver();
    public IUpdateListener listener = null;
    public PAApplication app = PAApplication.instance;

    /**
     * Update config listener.
     */
    public interface IUpdateListener {
        // Called when the app recommendation is no longer valid.
        void onRecommendInvalid();

        // Update config listener.
        void updateConfig();
    }

    /**
     * @return Singleton instance.
     */

    public static AppRecommendReceiver getInstance() {
        // Double-checked locking: the volatile field lets other threads see a fully built
        // instance, so only the first caller under the lock creates one.
        if (instance == null) {
            synchronized (AppRecommendReceiver.class) {
                if (instance == null) {
                    instance = new AppRecommendReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards the two app-recommend broadcast actions to the single listener. Any other action is
     * ignored.
     */
    public class StockInfoReceiver extends BroadcastReceiver {

        /**
         * Passes config update and invalidation broadcasts to the listener.
         *
         * @param context the context to use.
         * @param intent  the broadcast message.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.debug("AppRecommendReceiver", "mReceiveStockInfo receiver");
            // Broadcasts that arrive while no listener is set are dropped, not queued for later
            // delivery.
            if (listener == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.mi.globalminusscreen.app_recommend_config_update".equals(action)) {
                listener.updateConfig();
            } else if ("com.mi.globalminusscreen.refresh_app_recommend_invalid".equals(action)) {
                listener.onRecommendInvalid();
            }
        }
    }
}
