/*
 * Runnable that, when run, asks a QuickControlViewHolder to refresh one ToggleItem. It captures
 * the holder, the item and an action code at construction, so the refresh can be posted and run
 * later.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import app.toggle.ToggleItem;

public final class DelayedCallRunnable implements Runnable {
    public final int action;
    public final QuickControlViewHolder owner;
    public final ToggleItem item;

    public DelayedCallRunnable(QuickControlViewHolder owner, ToggleItem item, int action) {
        this.action = action;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void run() {
        // Every action value, whether one of cases 1 to 3 or any other, ends in the same
        // refreshToggle call on the stored item.
        switch (action) {
            default:
                owner.refreshToggle(item);
                break;
            case 1:
                owner.refreshToggle(item);
                break;
            case 2:
                owner.refreshToggle(item);
                break;
            case 3:
                owner.refreshToggle(item);
                break;
        }
    }
}
