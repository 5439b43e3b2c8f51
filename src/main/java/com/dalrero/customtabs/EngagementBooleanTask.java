/*
 * Wraps a callback, a boolean and a Bundle in a Runnable so one call can be made later by whatever
 * runs it. The constructor only stores the four values. run then uses caseIndex to choose one of
 * four static methods on the two session classes and passes the stored callback, flag and bundle
 * to it unchanged.
 */
package com.dalrero.customtabs;

import android.os.Bundle;

public final class EngagementBooleanTask implements Runnable {
    public final int caseIndex;
    public final EngagementSignalsCallback callback;
    public final boolean flag;
    public final Bundle extras;
    
    public EngagementBooleanTask(EngagementSignalsCallback callback, boolean flag, Bundle bundle, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = callback;
        this.flag = flag;
        this.extras = bundle;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0: {
                boolean flag = this.flag;
                Bundle bundle = this.extras;
                CustomTabsSession$1.v(this.callback, flag, bundle);
                return;
            }
            case 1: {
                boolean flag = this.flag;
                Bundle bundle = this.extras;
                CustomTabsSession$1.w(this.callback, flag, bundle);
                return;
            }
            case 2: {
                boolean flag = this.flag;
                Bundle bundle = this.extras;
                CustomTabsSession$2.x(this.callback, flag, bundle);
                return;
            }
            // Only 0, 1 and 2 have their own branches. Any other caseIndex, whether negative or 3
            // and above, comes here, so a stray value still makes a call instead of being dropped.
            default: {
                boolean flag = this.flag;
                Bundle bundle = this.extras;
                CustomTabsSession$2.w(this.callback, flag, bundle);
                return;
            }
        }
    }
}
