/*
 * A Parcelable description of a CommonDialog: tag, string resource ids for title, message and
 * buttons, an optional custom layout, and the cancel flags. A resource id of 0 means that part is
 * absent. The fields go through writeToParcel and the Parcel constructor in one fixed order, and
 * the two must stay in step.
 */
package com.mi.globalminusscreen.service.health.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import com.miui.ixnefen.block.core.MethodRecorder;

public class DialogParams implements Parcelable {
    public static final Creator<DialogParams> CREATOR = new DialogParamsCreator();

    public final String tag;
    public int positiveTextRes;
    public int negativeTextRes;
    public int messageRes;
    public int titleRes;
    /**
     * Dialogs can be cancelled unless this is turned off, while cancelling on an outside touch
     * starts off false.
     */
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside;
    public int layoutRes;


    public DialogParams(String tag) {
        this.tag = tag;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and any non-zero byte
     * counts as true.
     */
    public DialogParams(Parcel in) {
        this.tag = in.readString();
        this.positiveTextRes = in.readInt();
        this.negativeTextRes = in.readInt();
        this.messageRes = in.readInt();
        this.titleRes = in.readInt();
        this.cancelable = in.readByte() != 0;
        this.canceledOnTouchOutside = in.readByte() != 0;
        this.layoutRes = in.readInt();
    }

    @Override
    public final int describeContents() {
        MethodRecorder.i(11673);
        MethodRecorder.o(11673);
        // 0 declares that no file descriptors are parcelled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodRecorder.i(11674);
        dest.writeString(this.tag);
        dest.writeInt(this.positiveTextRes);
        dest.writeInt(this.negativeTextRes);
        dest.writeInt(this.messageRes);
        dest.writeInt(this.titleRes);
        // Booleans are written as single bytes, 1 or 0.
        dest.writeByte((byte) (this.cancelable ? 1 : 0));
        dest.writeByte((byte) (this.canceledOnTouchOutside ? 1 : 0));
        dest.writeInt(this.layoutRes);
        MethodRecorder.o(11674);
    }
}
