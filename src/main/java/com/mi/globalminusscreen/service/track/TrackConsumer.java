/*
 * BiConsumer whose type code picks the action. Type 0 treats the arguments as an event name and a
 * Bundle and logs them through AnalyticsTracker. Any other type treats the second argument as a
 * Target and clears its current request, if it has one.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.Target;
import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage;

import java.util.function.BiConsumer;

public final class TrackConsumer implements BiConsumer {
    public final int type;

    public TrackConsumer(int i) {
        this.type = i;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        // Casts follow the type code, so arguments of other types make the cast fail.
        switch (this.type) {
            case 0:
                final String str = (String) obj;
                final Bundle bundle = (Bundle) obj2;
                AnalyticsTracker.getInstance().logEvent(bundle, str);
                return;
            default:
                final String str2 = (String) obj;
                final Target target = (Target) obj2;
                int trackComponent = DirectedBranchSearchResultPage.DEFAULT_VIEW_TYPE;
                Request request = target.getRequest();
                // A Target with no request is left alone.
                if (request != null) {
                    request.clear();
                    return;
                }
                return;
        }
    }
}
