package ui.popup;

import android.content.DialogInterface;

import androidx.preference.Preference;

import com.mi.globalminusscreen.settings.PASettingFragment;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * A dialog dismiss listener.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    /**
     * Selects the target type: PASettingFragment for the default case (the only kind the tree
     * builds).
     */
    public final int kind;
    public final Object target;
    
    public DismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    /**
     * Handles the dismiss event for the target selected by kind.
     */
    @Override
    public final void onDismiss(final DialogInterface dialog) {
        switch (this.kind) {
            default:
                dispatchPreferenceDismiss(this.target);
                break;
        }
    }

    private static void dispatchPreferenceDismiss(Object target) {
        MethodRecorder.i(10954);

        Preference mPreference = ((PASettingFragment) target).personalAssistantPreference;

        // Mirror of the show case: makes the preference selectable again.
        mPreference.setSelectable(true);

        MethodRecorder.o(10954);
    }

}
