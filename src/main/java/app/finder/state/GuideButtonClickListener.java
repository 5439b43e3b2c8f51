/*
 * Routes clicks from the guide and privacy dialogs built by GuideStateController to one of four
 * actions, chosen by the mode passed in at construction. Mode 0, the guide's close button, opens
 * the privacy dialog. Mode 1 and any other mode, the two agree buttons, turn query mode on, write
 * a global settings flag, add a search component when an Auth is held, start the SDK, switch
 * search on and release the dialogs. Mode 2, privacy cancel, switches search off and finishes the
 * activity. Each path reports its own click code to PrivacyDialogTracer.
 */
package app.finder.state;

import android.provider.Settings;
import android.view.View;

import app.delegate.FinderAppDelegate;
import app.finder3.FinderSdkManager;
import app.icon2.AdEventAdapter;
import app.search.branch.BranchSearchComponent;
import app.tracking.PrivacyDialogTracer;
import selletec.core.SelleTec;
import selletec.core.SharedState;
import finder.config.FinderGlobalConfig;

import com.mi.selletec.common.bean.Auth;

public final class GuideButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final GuideStateController controller;

    public GuideButtonClickListener(GuideStateController guideStateController, int mode) {
        this.mode = mode;
        controller = guideStateController;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0 -> {
                GuideStateController guideController = controller;
                (new PrivacyDialogTracer()).reportDialogClick(1);
                guideController.showPrivacyDialog();
            }
            case 1 -> {
                GuideStateController guideController = controller;
                (new PrivacyDialogTracer()).reportDialogClick(4);
                FinderGlobalConfig.setFinderQueryMode(true);
                AdEventAdapter adEventAdapter = AdEventAdapter.getInstance();
                String key = "com.mi.finder.ui.home.".concat("branch_privacy_record");
                // The key concatenates to com.mi.finder.ui.home.branch_privacy_record, and value 1
                // is written device-wide through Settings.Global using the adapter's resolver.
                Settings.Global.putInt(adEventAdapter.resolver, key, 1);
                Auth tempAuth = FinderAppDelegate.tempAuth;
                if (tempAuth != null) {
                    boolean sdkInitialized = FinderSdkManager.initialized;
                    boolean finderInitialized = SelleTec.initialized;
                    // The component is registered only when FinderAppDelegate holds an Auth; with
                    // null the SDK is still started below without it.
                    SharedState.state.addComponent(new BranchSearchComponent(), tempAuth);
                }
                // Query mode 2 is one of the two values, 1 or 2, that
                // NormalStateController.reportShow accepts before sending its show report.
                FinderSdkManager.queryMode = 2L;
                FinderSdkManager.startSdk(guideController.activity.getApplicationContext());
                guideController.stateCallback.switchSearchMode(true);
                // releaseResources dismisses and nulls both dialogs, so the next GUIDE_STATE
                // builds them again from scratch.
                guideController.releaseResources();
            }
            case 2 -> {
                GuideStateController guideController = controller;
                // Search is switched off before the activity finishes, so the state callback sees
                // the choice first.
                guideController.stateCallback.switchSearchMode(false);
                (new PrivacyDialogTracer()).reportDialogClick(3);
                FinderGlobalConfig.setFinderQueryMode(false);
                guideController.activity.finish();
            }
            // Any mode other than 0, 1 or 2 lands here, and GuideStateController passes 3 for the
            // privacy agree button. It repeats mode 1's steps but reports code 2 after startup
            // rather than code 4 before it.
            default -> {
                GuideStateController guideController = controller;
                FinderGlobalConfig.setFinderQueryMode(true);
                AdEventAdapter adEventAdapter = AdEventAdapter.getInstance();
                String key = "com.mi.finder.ui.home.".concat("branch_privacy_record");
                Settings.Global.putInt(adEventAdapter.resolver, key, 1);
                Auth tempAuth = FinderAppDelegate.tempAuth;
                if (tempAuth != null) {
                    boolean sdkInitialized = FinderSdkManager.initialized;
                    boolean finderInitialized = SelleTec.initialized;
                    SharedState.state.addComponent(new BranchSearchComponent(), tempAuth);
                }
                FinderSdkManager.queryMode = 2L;
                FinderSdkManager.startSdk(guideController.activity.getApplicationContext());
                guideController.stateCallback.switchSearchMode(true);
                (new PrivacyDialogTracer()).reportDialogClick(2);
                guideController.releaseResources();
            }
        }
    }
}
