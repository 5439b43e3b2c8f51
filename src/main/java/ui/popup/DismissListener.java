package ui.popup;

import android.content.DialogInterface;

import androidx.preference.Preference;

import com.mi.globalminusscreen.settings.PASettingFragment;
import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.appcompat.widget.Spinner;

/**
 * A dialog dismiss listener.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    /**
     * Selects the target type: ActionSheetController for 0, PASettingFragment for the default
     * case, otherwise the type cast in the matching handler.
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
            case 0:
                dispatchOnDismiss(dialog, this.target);
                break;
            case 1:
                dispatchOnDismiss(this.target);
                break;
            default:
                dispatchPreferenceDismiss(this.target);
                break;
        }
    }

    private static void dispatchOnDismiss(DialogInterface dialog, Object target) {

        // keepAlive suppresses the controller's dismiss listener for this one dismissal.
        boolean keepAlive = dialog instanceof SheetDialogBase
                ? ((SheetDialogBase) dialog).keepAlive
                : dialog instanceof ActionSheetDialog ? ((ActionSheetDialog) dialog).keepAlive : false;
        final ActionSheetController controller = (ActionSheetController) target;
        if (controller.onDismissListener != null && !keepAlive) {
            controller.onDismissListener.onDismiss(dialog);
            // dismissOnBack is reset only after the listener has actually run.
            if (dialog instanceof SheetDialogBase) {
                ((SheetDialogBase) dialog).dismissOnBack = false;
            } else if (dialog instanceof ActionSheetDialog) {
                ((ActionSheetDialog) dialog).dismissOnBack = false;
            }
        }
        // keepAlive lasts for a single dismissal: it is cleared here whether or not the listener
        // ran.
        if (dialog instanceof SheetDialogBase) {
            ((SheetDialogBase) dialog).keepAlive = false;
        } else if (dialog instanceof ActionSheetDialog) {
            ((ActionSheetDialog) dialog).keepAlive = false;
        }
    }
    
    private static void dispatchOnDismiss(Object target) {
        Spinner spinner = ((miuix.appcompat.widget.SpinnerDialogPopup) target).spinner;
        // The spinner is deactivated before its dismiss listener runs, so the listener sees the
        // inactive state.
        spinner.setActivated(false);
        Spinner.OnSpinnerDismissListener onSpinnerDismissListener = spinner.mOnSpinnerDismissListener;
        if (onSpinnerDismissListener != null)
            onSpinnerDismissListener.onDismiss();
    }
    
    private static void dispatchPreferenceDismiss(Object target) {
        MethodRecorder.i(10954);

        Preference mPreference = ((PASettingFragment) target).personalAssistantPreference;

        // Mirror of the show case: makes the preference selectable again.
        mPreference.setSelectable(true);

        MethodRecorder.o(10954);
    }

}
