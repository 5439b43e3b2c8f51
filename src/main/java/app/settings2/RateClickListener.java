/*
 * Handles a click on a rating dialog by acting on the score picked in a RateForVaultLayout and
 * then logging a rate_result analytics event. The type field only picks which MethodRecorder id
 * wraps the work, and both branches run the same steps.
 */
package app.settings2;

import app.ratecard.RateUtils;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.settings.RateForVaultLayout;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class RateClickListener implements DialogInterface.OnClickListener {

    /**
     * A value of 0 takes the first branch and any other value takes the default branch.
     */
    public final int type;
    public final RateForVaultLayout layout;
    
    public RateClickListener(RateForVaultLayout layout, int type) {
        this.type = type;
        this.layout = layout;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(type) {
            case 0: {
                MethodRecorder.i(10809);
                if (layout != null) {
                    // Position 4 (a full score) opens the store listing and positions 0 to 3 send
                    // feedback mail. A negative position does neither, but the event is still tracked.
                    if (layout.getSelectedPos() == 4) {
                        RateUtils.openStoreListing(PAApplication.getInstance());
                    } else if (layout.getSelectedPos() >= 0) {
                        RateUtils.sendFeedbackEmail(PAApplication.getInstance());
                    }
                    Bundle extra = new Bundle();
                    // The selected position counts from zero, so the logged score is one higher:
                    // position 4 is logged as 5, and position -1 is logged as 0.
                    extra.putInt("rate_score", layout.getSelectedPos() + 1);
                    AnalyticsTracker.getInstance().logEvent(extra, "rate_result");
                }
                MethodRecorder.o(10809);
                return;
            }
            default: {
                MethodRecorder.i(10881);
                // A null layout skips the store or mail action and the analytics event alike, just
                // as in case 0.
                if (layout != null) {
                    if (layout.getSelectedPos() == 4) {
                        RateUtils.openStoreListing(PAApplication.getInstance());
                    } else if (layout.getSelectedPos() >= 0) {
                        RateUtils.sendFeedbackEmail(PAApplication.getInstance());
                    }
                    Bundle extra = new Bundle();
                    extra.putInt("rate_score", layout.getSelectedPos() + 1);
                    AnalyticsTracker.getInstance().logEvent(extra, "rate_result");
                }
                MethodRecorder.o(10881);
                return;
            }
        }
    }
}
