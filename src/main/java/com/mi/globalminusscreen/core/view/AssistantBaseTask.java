/*
 * Runs one of three static AssistantBaseView actions on the stored view, chosen by the kind given
 * at construction, so one Runnable class serves resume, privacy and config-change posts.
 */
package com.mi.globalminusscreen.core.view;

public final class AssistantBaseTask implements Runnable {
    public final int kind;
    public final AssistantBaseView view;

    public AssistantBaseTask(AssistantBaseView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                AssistantBaseView.runOnResumeTask(this.view);
                return;
            case 1:
                AssistantBaseView.showPrivacyAgreement(this.view);
                return;
            // Every kind other than 0 or 1 refreshes the cell layout.
            default:
                AssistantBaseView.refreshCellLayoutOnConfigChange(this.view);
        }

    }
}
