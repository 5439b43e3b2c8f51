/*
 * Builds the dialog classes that the dialogs' createFactory methods return. It keeps the params
 * and a kind selector: v hands back the factory itself, and w creates a new, unconfigured dialog
 * for the kind.
 */
package com.mi.globalminusscreen.service.health.dialog;

import androidx.camera.camera2.internal.compat.c_2;

import com.miui.ixnefen.block.core.MethodRecorder;

// Kind 0 builds a CommonDialog, any other kind a JumpToDateDialog.
public final class DialogFactory extends c_2 {
    /**
     * Fixed at construction; CommonDialog.createFactory passes 0.
     */
    public final int kind;

    public DialogFactory(DialogParams param, int kind) {
        super(param, 5);
        this.kind = kind;
    }

    @Override
    public final c_2 v() {
        switch (kind) {
            case 0:
                MethodRecorder.i(11713);
                MethodRecorder.o(11713);
                return this;
            default:
                MethodRecorder.i(11709);
                MethodRecorder.o(11709);
                return this;
        }
    }

    @Override
    public final CommonDialog w() {
        switch (kind) {
            case 0: {
                MethodRecorder.i(11714);
                CommonDialog dialog = new CommonDialog<>();
                MethodRecorder.o(11714);
                return dialog;
            }
            default: {
                MethodRecorder.i(11710);
                JumpToDateDialog dialog = new JumpToDateDialog();
                MethodRecorder.o(11710);
                return dialog;
            }
        }
    }
}
