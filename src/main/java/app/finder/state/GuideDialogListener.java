/*
 * Handles back presses and window-focus changes for GuideStateController's two dialogs, with the
 * mode choosing the role. GuideStateController passes 0 and 2 for the focus listeners of the guide
 * and privacy dialogs, and 1 and 3 for their back listeners.
 */
package app.finder.state;

import app.tracking.PrivacyDialogTracer;

import com.mi.selletec.ui.view.GeneralFullScreenDialog;

public final class GuideDialogListener implements GeneralFullScreenDialog.DialogWindowFocusChangeListener,
        GeneralFullScreenDialog.OnBackPressedListener {
    public final GuideStateController owner;
    public final int mode;

    public GuideDialogListener(GuideStateController guideStateController, int i) {
        mode = i;
        owner = guideStateController;
    }

    @Override
    public void onBackPressed() {
        switch (this.mode) {
            case 1 -> {
                GuideStateController guideController = owner;

                guideController.getClass();
                (new PrivacyDialogTracer()).reportDialogClick(5);
                // dialogShown is set when the guide dialog is built. The first back press on the
                // guide therefore opens the privacy dialog and clears the flag, and any later back
                // press finishes the activity.
                if (guideController.dialogShown) {
                    guideController.showPrivacyDialog();
                    guideController.dialogShown = false;
                } else {
                    guideController.activity.finish();
                }
            }
            // A back press on the privacy dialog (mode 3) only dismisses it and reports nothing.
            default -> {
                owner.privacyDialog.dismiss();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Both branches behave the same.
        switch (this.mode) {
            case 1 -> {
                GuideStateController guideController = owner;
                // Regaining focus restarts the guide video once it exists. setupVideo skips the
                // lookup because videoView is non-null and goes straight to resumeVideo, which
                // plays only while the guide dialog is showing.
                if (hasFocus) {
                    if (guideController.videoView != null) {
                        guideController.setupVideo(guideController.guideView);
                    }
                } else {
                    guideController.getClass();
                }
            }
            default -> {
                GuideStateController guideController = owner;
                if (hasFocus) {
                    if (guideController.videoView != null) {
                        guideController.setupVideo(guideController.guideView);
                    }
                } else {
                    guideController.getClass();
                }
            }
        }
    }
}
