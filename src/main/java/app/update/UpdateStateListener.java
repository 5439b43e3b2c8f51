/*
 * Reacts to Play Core install state changes for a StepsUpdateHelper. When a download finishes, it
 * asks the helper's AppUpdateManager to complete the update and then unregisters the helper's
 * listener. Other statuses are only logged.
 */
package app.update;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

import app.widget.RecorderUtils;

public final class UpdateStateListener implements InstallStateUpdatedListener {
    
    public final StepsUpdateHelper owner;
    
    public UpdateStateListener(StepsUpdateHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        Logger2.debug("Update-Manager", RecorderUtils.newRecordedBuilder(15376, " onStateUpdate : ").append(state.installStatus()).toString());
        
        // In Play Core's InstallStatus, 11 is DOWNLOADED, 6 is CANCELED, 5 is FAILED and 2 is
        // DOWNLOADING. Any other code is logged by the line above and then ignored.
        if (state.installStatus() == 11) {
            Logger2.debug("Update-Manager", " An update has been DOWNLOADED");
            StepsUpdateHelper helper = this.owner;
            ((AppUpdateManager) helper.manager).completeUpdate();
            
            MethodRecorder.i(15380);
            AppUpdateManager manager = (AppUpdateManager) helper.manager;
            if (manager != null) {
                // The listener removed is whatever helper.getCallback returns, cast to
                // UpdateStateListener, so later install states no longer reach it.
                manager.unregisterListener((UpdateStateListener) helper.getCallback());
                Logger2.debug("Update-Manager", " Unregistered the install state listener");
            }
            MethodRecorder.o(15380);
            
        } else if (state.installStatus() == 6) {
            Logger2.debug("Update-Manager", " An update has been CANCELED");
        } else if (state.installStatus() == 5) {
            Logger2.debug("Update-Manager", " An update has been FAILED");
        } else if (state.installStatus() == 2) {
            Logger2.debug("Update-Manager", " An update has been DOWNLOADING...");
        }
        MethodRecorder.o(15376);
    }
}
