/*
 * Wraps a show or hide of an activity's floating bright panel in a Runnable, chosen by an action
 * code fixed at construction.
 */
package miuix.appcompat.app.floatingactivity.multiapp;

import miuix.appcompat.app.AppCompatActivity;

public final class BrightPanelRunnable implements Runnable {

    public final int action;
    public final AppCompatActivity activity;

    public BrightPanelRunnable(AppCompatActivity appCompatActivity, int action) {
        this.action = action;
        this.activity = appCompatActivity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            // Only 0 hides; every other code, such as 1, shows.
            case 0: {
                this.activity.hideFloatingBrightPanel();
                return;
            }
            default: {
                this.activity.showFloatingBrightPanel();
            }
        }
    }
}
