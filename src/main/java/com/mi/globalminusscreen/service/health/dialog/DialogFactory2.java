/*
 * Builds one of three health dialogs from a string tag. The static dialogTypes table maps each tag
 * to a DialogType, whose int selects a branch in createDialog. Each branch creates a builder with
 * params carrying the same tag. It then sets fields on the params object returned by C(), calls
 * v() after every assignment, and takes the finished dialog from o().
 */
package com.mi.globalminusscreen.service.health.dialog;

import android.content.Context;
import android.text.TextUtils;
import com.mi.globalminusscreen.R;

import com.miui.ixnefen.block.core.MethodRecorder;

public abstract class DialogFactory2 {

    // Maps a dialog tag to the kind of dialog built for it.
    public static final androidx.collection.ArrayMap dialogTypes = new androidx.collection.ArrayMap(0);

    static {
        // Only these three tags are known. The privacy entry uses type 2, which has no case of its
        // own and is reached through default.
        dialogTypes.put("privacy", new DialogType(2));
        dialogTypes.put("exercise_goal_picker", new DialogType(0));
        dialogTypes.put("jump_to_date", new DialogType(1));
    }

    public static CommonDialog createDialog(Context context, String s) {
        CommonDialog commonDialog = null;
        MethodRecorder.i(11708);
        // A null context, an empty tag or a tag absent from dialogTypes all fall through to the
        // IllegalStateException below. For example, "steps" finds no entry, so the message ends
        // with ":steps".
        if (context != null && !TextUtils.isEmpty(s)) {
            DialogType dialogType = (DialogType) dialogTypes.get(s);
            if (dialogType != null) {
                // Trace: "jump_to_date" maps to DialogType(1), so case 1 runs and returns a
                // JumpToDateDialog. Any type value other than 0 or 1 builds the privacy dialog.
                switch (dialogType.type) {
                    case 0:
                        MethodRecorder.i(11704);
                        // The picker branch uses PickerDialogBuilder with PickerDialogParams,
                        // while the other branches use DialogFactory with DialogParams. The tag
                        // given to the params repeats the table key.
                        PickerDialogBuilder pickerDialogBuilder = new PickerDialogBuilder(new PickerDialog.PickerDialogParams("exercise_goal_picker"), 5);
                        pickerDialogBuilder.C().layoutRes = R.layout.pa_layout_number_picker_dialog_11;
                        pickerDialogBuilder.v();
                        pickerDialogBuilder.C().positiveTextRes = R.string.health_dialog_ok;
                        pickerDialogBuilder.v();
                        pickerDialogBuilder.C().negativeTextRes = R.string.health_dialog_cancel;
                        pickerDialogBuilder.v();
                        pickerDialogBuilder.C().cancelable = true;
                        pickerDialogBuilder.v();
                        pickerDialogBuilder.C().messageRes = R.string.health_goal_picker_message;
                        pickerDialogBuilder.v();
                        // The result of o() is cast to PickerDialog, so for this branch o() must
                        // produce that type or the cast throws.
                        commonDialog = (PickerDialog) pickerDialogBuilder.o();
                        MethodRecorder.o(11704);
                        break;

                    case 1:
                        MethodRecorder.i(11647);
                        DialogFactory dialogFactory = new DialogFactory(new DialogParams("jump_to_date"), 1);
                        dialogFactory.C().layoutRes = R.layout.pa_layout_y_m_d_picker_dialog_11;
                        dialogFactory.v();
                        dialogFactory.C().positiveTextRes = R.string.health_dialog_ok;
                        dialogFactory.v();
                        dialogFactory.C().negativeTextRes = R.string.health_dialog_cancel;
                        dialogFactory.v();
                        dialogFactory.C().cancelable = true;
                        dialogFactory.v();
                        dialogFactory.C().messageRes = R.string.health_jump_to_date_message;
                        dialogFactory.v();
                        commonDialog = (JumpToDateDialog) dialogFactory.o();
                        MethodRecorder.o(11647);
                        break;

                    default:
                        MethodRecorder.i(11686);
                        // Unlike the other two branches, the privacy branch sets no layoutRes and
                        // is the only one to set canceledOnTouchOutside.
                        DialogFactory dialogFactory2 = new DialogFactory(new DialogParams("privacy"), 0);
                        dialogFactory2.C().positiveTextRes = R.string.health_privacy_agree;
                        dialogFactory2.v();
                        dialogFactory2.C().negativeTextRes = R.string.health_privacy_disagree;
                        dialogFactory2.v();
                        dialogFactory2.C().messageRes = R.string.health_privacy_message;
                        dialogFactory2.v();
                        dialogFactory2.C().canceledOnTouchOutside = false;
                        dialogFactory2.v();
                        dialogFactory2.C().cancelable = true;
                        dialogFactory2.v();
                        commonDialog = dialogFactory2.o();
                        MethodRecorder.o(11686);
                        break;
                }
                // Every path out of createDialog, the throw included, closes the
                // MethodRecorder.i(11708) entry with a matching o call.
                MethodRecorder.o(11708);
                return commonDialog;
            }
        }
        IllegalStateException illegalStateException = new IllegalStateException("not found dialog type :".concat(s));
        MethodRecorder.o(11708);
        throw illegalStateException;
    }
}
