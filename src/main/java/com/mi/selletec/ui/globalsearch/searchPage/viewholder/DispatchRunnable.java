/*
 * Binds a ToggleItem to its SearchItemHolder when run. Every case, including the default, makes
 * the same owner.bindItem(item) call, so the value of type never changes what happens.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import app.toggle.ToggleItem;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final SearchItemHolder owner;
    public final ToggleItem item;
    public DispatchRunnable(SearchItemHolder owner, ToggleItem item, int type) {
        this.type = type;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void run() {
        // All branches are identical, so a new type value needs no case of its own unless its
        // behaviour should differ from bindItem.
        switch (type) {
            case 0:
                        {
                            owner.bindItem(item);
                            return;
                        }
            case 1:
                            {
                                owner.bindItem(item);
                                return;
                            }
            case 2:
                                    {
                                        owner.bindItem(item);
                                        return;
                                    }
            case 3:
                                            {
                                                owner.bindItem(item);
                                                return;
                                            }
            default:
                                            {
                                                owner.bindItem(item);
                                                return;
                                            }
        }
    }
    
}
