/*
 * Passes a fixed dismiss message to LogAndPrefShortcuts.n when a rate dialog closes. The type
 * chooses the tag and number pair: 0 uses "PASettingFrag" and any other value uses
 * "PASettingFragment".
 */
package app.settings2;

import android.content.DialogInterface;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;

public final class RateDismissListener implements DialogInterface.OnDismissListener {
    
    public final int type;
    
    public RateDismissListener(int type) {
        this.type = type;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch(type) {
            case 0: {
                LogAndPrefShortcuts.n(10933, 10933, "PASettingFrag", " rateForAppDialog onDismiss !!!");
                return;
            }
            default: {
                LogAndPrefShortcuts.n(10955, 10955, "PASettingFragment", " rateForAppDialog onDismiss !!!");
                return;
            }
        }
    }
}
