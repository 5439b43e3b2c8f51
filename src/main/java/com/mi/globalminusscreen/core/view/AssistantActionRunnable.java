/*
 * Runs one of three static AssistantBaseView tasks on the captured view, picked by the integer
 * code fixed at construction, so one Runnable class can be posted for several deferred actions.
 */
package com.mi.globalminusscreen.core.view;

public final class AssistantActionRunnable implements Runnable {
    public final int type;
    public final AssistantBaseView view;

    public AssistantActionRunnable(AssistantBaseView view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void run() {
        int type = this.type;
        AssistantBaseView view = this.view;
        // Only codes 0 and 1 are matched exactly; any other value, such as 2 or -1, falls through
        // to the layout refresh.
        switch (type) {
            case 0:
                AssistantBaseView.runOnResumeTask(view);
                return;
            case 1:
                AssistantBaseView.showPrivacyDialog(view);
                return;
            default:
                AssistantBaseView.refreshCellLayout(view);
                return;
        }
    }
}
