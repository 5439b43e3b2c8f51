/*
 * Runs one of two deferred actions, chosen by type. Type 0 reports a permission denial to an
 * IPermissionHandleListener target and tracks a deny click with arg2. Type 1 maps a FinderEntity's
 * type to a card type. When that maps, it sends a finder_new_page tracking event built from arg1,
 * arg2 and the entity's ad state. Any other type does nothing.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import app.tracking.TrackingEvent;

import com.bumptech.glide.AppExtensions;

import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IPermissionHandleListener;

import tracking.TrackEvent;


public final class ActionRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final int arg1;
    public final int arg2;

    /**
     * Arguments come in the order arg1, arg2, type, target, which differs from the field order, so
     * callers must pass them in exactly this order.
     */
    public ActionRunnable(int arg1, int arg2, int type, Object target) {
        this.type = type;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        int arg2 = this.arg2;
        int arg1 = this.arg1;
        Object target = this.target;
        switch (type) {
            case 0:
                {
                    ((IPermissionHandleListener) target).onPermissionHandled(arg1, false);
                    AppExtensions.trackCardClick(arg2, "deny");
                    return;
                }
            case 1:
                {
                    FinderEntity entity = (FinderEntity) target;
                    // entity type to the reported card type, -1 when it is not reported
                    int cardType;
                    // A null entity also gives -1. That keeps the later entity.adState read from
                    // ever running on null.
                    if (entity != null) {
                        int entityType = entity.type;
                        if (entityType == 1) {
                            cardType = 1;
                        } else if (entityType == 2) {
                            cardType = 3;
                        } else if (entityType == 34) {
                            cardType = 6;
                        } else if (entityType == 31) {
                            cardType = 2;
                        } else if (entityType == 32) {
                            cardType = 5;
                        } else if (entityType == 33) {
                            cardType = 4;
                        } else if (entityType == 35) {
                            cardType = 7;
                        } else {
                            cardType = -1;
                        }
                    } else {
                        cardType = -1;
                    }
                    if (-1 != cardType) {
                        // Page type is 1 when arg1 is 101, 102, 11 or 12, and 2 otherwise. For
                        // example, arg1 101 gives 1 and arg1 5 gives 2.
                        int pageType = 101 != arg1 && 102 != arg1 && 11 != arg1 && 12 != arg1 ? 2 : 1;
                        int adState = entity.adState;
                        // adState 0 gives ads_type 0, adState 1 gives 2, and any other value, such
                        // as 3, gives 1.
                        int adsType = adState != 0 ? adState == 1 ? 2 : 1 : 0;
                        TrackingEvent trackEvent = new TrackEvent("finder_new_page");
                        trackEvent.i_2.put("ads_type", adsType);
                        trackEvent.i_2.put("page_type", pageType);
                        trackEvent.i_2.put("card_type", cardType);
                        trackEvent.i_2.put("action_type", arg2);
                        trackEvent.w();
                    }
                    return;
                }
        }
    }
}
