/*
 * Runs one of three AssistantBaseView callbacks, chosen by the type given at construction: 0 runs
 * the on-resume task, 1 the privacy refresh, and any other value the configuration-change
 * wallpaper adaptation.
 */
package com.mi.globalminusscreen.core.view;

public final class AssistantBaseRunnable implements Runnable {
    public final int type;
    public final AssistantBaseView view;

    public AssistantBaseRunnable(AssistantBaseView assistantBaseView, int i) {
        this.type = i;
        this.view = assistantBaseView;
    }

    @Override
    public final void run() {
        int i = this.type;
        AssistantBaseView assistantBaseView = this.view;
        switch (i) {
            case 0:
                AssistantBaseView.runOnResumeTask(assistantBaseView);
                return;
            case 1:
                AssistantBaseView.runPrivacyRefresh(assistantBaseView);
                return;
            // Reached by every type other than 0 and 1, including negative ones.
            default:
                AssistantBaseView.runConfigChangeWallpaperAdapt(assistantBaseView);
                return;
        }
    }
}
