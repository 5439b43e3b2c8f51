/*
 * Runnable that, when run, refreshes one toggle item on its QuickControlViewHolder, so the refresh
 * can be posted to run later.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import app.toggle.ToggleItem;

public final class BindItemRunnable implements Runnable {
    public final int actionType;
    public final QuickControlViewHolder owner;
    public final ToggleItem item;

    public BindItemRunnable(QuickControlViewHolder quickControlViewHolder, ToggleItem toggleItem, int i) {
        this.actionType = i;
        this.owner = quickControlViewHolder;
        this.item = toggleItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every branch, including the default for values outside 0 to 3, makes the same
        // refreshToggle call, so run does the same thing whatever actionType holds.
        switch (this.actionType) {
            case 0:
                this.owner.refreshToggle(this.item);
                break;
            case 1:
                this.owner.refreshToggle(this.item);
                break;
            case 2:
                this.owner.refreshToggle(this.item);
                break;
            case 3:
                this.owner.refreshToggle(this.item);
                break;
            default:
                this.owner.refreshToggle(this.item);
                break;
        }
    }
}
