/*
 * Runnable that does one of two page tasks chosen by mode. Mode 0 passes the payload as a String
 * to the shared-preference change handler, and any other mode shows the news card.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdConfig;

public final class TrackReporter implements Runnable {
    public final Serializable payload;
    public final int mode;
    public final SearchZeroPage zeroPage;

    public TrackReporter(SearchZeroPage searchZeroPage, Serializable serializable, int n) {
        this.mode = n;
        this.zeroPage = searchZeroPage;
        this.payload = serializable;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            default: {
                SearchZeroPage searchZeroPage = this.zeroPage;
                // Skipped once the page's shopping timeout flag is set. The payload must be an
                // ArrayList here, and the second argument is true when AdConfig holds ad items.
                if (!searchZeroPage.shoppingTimedOut.get()) {
                    boolean bl = !((Collection) AdConfig.adItems).isEmpty();
                    searchZeroPage.showNewsCard((ArrayList)this.payload, bl);
                }
                return;
            }
            case 0: {
                SearchZeroPage$onSharedPreferenceChanged$1.b(this.zeroPage, (String)this.payload);
            }
        }
    }
}
