/*
 * Holds a callback, an int and a Bundle as a Runnable, deferring one call until run. caseIndex
 * chooses between two static methods on the session classes, and the stored values pass through
 * unchanged.
 */
package com.dalrero.customtabs;

import android.os.Bundle;

public final class EngagementIntTask implements Runnable {
    public final int caseIndex;
    public final EngagementSignalsCallback callback;
    public final int resultCode;
    public final Bundle extras;
    
    public EngagementIntTask(EngagementSignalsCallback callback, int resultCode, Bundle bundle, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = callback;
        this.resultCode = resultCode;
        this.extras = bundle;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0: {
                int resultCode = this.resultCode;
                Bundle extras = this.extras;
                CustomTabsSession$1.x(this.callback, resultCode, extras);
                return;
            }
            // Every caseIndex except 0 ends up here, including negatives. For example, both 1 and
            // -5 call CustomTabsSession$2.v.
            default: {
                int resultCode = this.resultCode;
                Bundle extras = this.extras;
                CustomTabsSession$2.v(this.callback, resultCode, extras);
                return;
            }
        }
    }
}
