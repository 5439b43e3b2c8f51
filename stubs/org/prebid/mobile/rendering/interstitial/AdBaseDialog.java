// Stand-in for Prebid Mobile's AdBaseDialog (the full-screen dialog its interstitials show in); a close click dismisses it.
package org.prebid.mobile.rendering.interstitial;

import android.app.Dialog;
import android.content.Context;

public abstract class AdBaseDialog extends Dialog {
    public AdBaseDialog(Context context) {
        super(context);
    }

    protected void handleCloseClick() {
        dismiss();
    }
}
