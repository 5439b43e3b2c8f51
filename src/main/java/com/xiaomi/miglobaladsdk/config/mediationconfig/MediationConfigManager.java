/*
 * Two entry points that fetch config through MediationConfigServer. Each wraps the caller's
 * listener in an OnGetConfigListener whose callbacks are passed on to
 * ThreadHelper.CACHED_EXECUTOR, builds the server, calls resetTime only when staging is on, and
 * then issues the request. The style variant marks the server as a style server with the given
 * style id before the request, and always passes false for ignoreError.
 */
package com.xiaomi.miglobaladsdk.config.mediationconfig;

import android.content.Context;

import com.xiaomi.utils.ThreadHelper;
import app.util4.Logger2;

public class MediationConfigManager {

    public static final String TAG                   = "MediationConfigManager";

    /**
     * Fetches mediation config through MediationConfigServer. Results are handed to
     * ThreadHelper.CACHED_EXECUTOR before reaching onConfigListener.
     */
    public static void getCloudConfig(final Context context, int reqType, final String[] configTypes,
                                      final String mediationVersion, boolean ignoreError,
                                      final MediationConfigProxySdk.OnConfigListener onConfigListener) {
        // The single-argument callback does nothing here, so only the three-argument result
        // reaches onConfigListener.
        OnGetConfigListener geConfigListener = new OnGetConfigListener() {
            @Override
            public void onGetConfig(String config) {
            }

            @Override
            public void onGetConfig(final String config, final int interval, final String
                    trackInfo) {
                // Each callback is handed to the executor, so the listener runs there rather than
                // on the thread that delivered the result; the null check happens when the task
                // runs.
                ThreadHelper.CACHED_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (onConfigListener != null) {
                            onConfigListener
                                    .onConfig(config, interval, trackInfo);
                        }
                    }
                });
            }
        };
        MediationConfigServer cloudConfigServer = new MediationConfigServer(context, reqType,
                configTypes, mediationVersion, geConfigListener);
        // Only staging calls resetTime, and it does so before the request is issued.
        if (ConstantManager.getInstace().issUseStaging()) {
            Logger2.debug(TAG,"DspConfig: StagingOn, getCloudConfigStaging");
            cloudConfigServer.resetTime();
        } else {
            Logger2.debug(TAG,"DspConfig: StagingOff, msa service not exist!");
        }
        // ignoreError is passed straight through from the caller.
        cloudConfigServer.doRequest(ignoreError);
    }

    public static void getStyleCloudConfig(final Context context, int reqType, final String[] configTypes,
                                      final String mediationVersion, final String styleId,
                                      final MediationConfigProxySdk.OnConfigListener onConfigListener) {
        OnGetConfigListener geConfigListener = new OnGetConfigListener() {
            @Override
            public void onGetConfig(String config) {

                // Unlike getCloudConfig, the single-argument result is forwarded here to
                // onConfig(String).
                ThreadHelper.CACHED_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (onConfigListener != null) {
                            onConfigListener
                                    .onConfig(config);
                        }
                    }
                });
            }

            @Override
            public void onGetConfig(final String config, final int interval, final String
                    trackInfo) {
                ThreadHelper.CACHED_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (onConfigListener != null) {
                            onConfigListener
                                    .onConfig(config, interval, trackInfo);
                        }
                    }
                });
            }
        };
        MediationConfigServer cloudConfigServer = new MediationConfigServer(context, reqType,
                configTypes, mediationVersion, geConfigListener);
        // The style settings are applied before doRequest, so the request issued below already
        // carries them.
        cloudConfigServer.setIsStyleServer(true, styleId);
        if (ConstantManager.getInstace().issUseStaging()) {
            Logger2.debug(TAG, "DspConfig: StagingOn");
            cloudConfigServer.resetTime();
        } else {
            Logger2.debug(TAG,"DspConfig: StagingOff");
        }
        // ignoreError is always false for style requests.
        cloudConfigServer.doRequest(false);
    }

}
