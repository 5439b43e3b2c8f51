/*
 * Registers an app-prediction listener with a CognitionManager when the cognition service connects
 * and removes it when the service disconnects. It also acts as a permission-check callback that
 * refreshes a settings fragment. The single weak reference is cast to a CognitionManager in the
 * service callbacks and to a SettingSearchContentFragment in onPermissionChecked. Each instance
 * must therefore hold the referent that matches the role it is used for, or the cast throws
 * ClassCastException. A cleared or unset reference makes the service callbacks log and do nothing.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

import android.os.Bundle;

import app.AppHolder;
import com.mi.selletec.ui.globalsearch.searchPage.nlp.PermissionCheckListener;
import com.mi.selletec.ui.globalsearch.settings.SettingSearchContentFragment;
import com.xiaomi.aicr.cognition.CognitionManager;
import com.xiaomi.aicr.cognition.CognitionServiceConnection;
import com.xiaomi.aicr.constant.ResultCode;
import app.util4.Logger2;

import java.lang.ref.WeakReference;

public final class AppPredictServiceConnection implements CognitionServiceConnection, PermissionCheckListener {
    private static final String TAG = "StackAiEnginService";
    // Holds a CognitionManager, or a SettingSearchContentFragment when used as a permission listener
    public WeakReference managerRef;

    @Override
    public void onServiceConnected(int code) {
        // Only the code equal to RESULT_OK counts as success; any other code logs false and
        // registers nothing.
        boolean connectSuccessfully = code == ResultCode.RESULT_OK.getCode();
        Logger2.logInfo(TAG, "onServiceConnected: connectSuccessfully " + connectSuccessfully);
        if (connectSuccessfully && managerRef != null) {
            CognitionManager cognitionManager = (CognitionManager) managerRef.get();
            if (cognitionManager != null) {
                // The bind_package extra carries this app's own package name, so the registration
                // is tied to this app.
                Bundle listenParams = new Bundle();
                listenParams.putString("bind_package", AppHolder.instance.context.getPackageName());
                cognitionManager.listen(2, new int[]{4001}, "com.mi.selletec.ui.globalsearch.aipredict.AppPredictBrocastReciver", listenParams);
                Logger2.logInfo(TAG, "onServiceConnected: listen complete!");
            }
        }

    }

    @Override
    public void onServiceDisconnected() {
        Logger2.logInfo(TAG, "onServiceDisconnected: ");
        if (managerRef != null) {
            CognitionManager cognitionManager = (CognitionManager) managerRef.get();
            if (cognitionManager != null) {
                Bundle listenParams = new Bundle();
                listenParams.putString("bind_package", AppHolder.instance.context.getPackageName());
                // These arguments mirror the listen call exactly, so the registration made on
                // connect is the one removed here.
                cognitionManager.unListen(2, new int[]{4001}, "com.mi.selletec.ui.globalsearch.aipredict.AppPredictBrocastReciver", listenParams);
                Logger2.logInfo(TAG, "onServiceDisconnected: unListen complete!");
            }
        }

    }

    @Override
    public void onPermissionChecked(int statueCode) {
        // Unlike the service callbacks, this reads managerRef without a null check, so it must
        // already be set.
        SettingSearchContentFragment fragment = (SettingSearchContentFragment) this.managerRef.get();
        if (fragment != null) {
            // Only a positive status refreshes the NLP state; zero or negative leaves the fragment
            // as it is.
            if (statueCode > 0) {
                fragment.refreshNlpState();
            }
        }
    }
}
