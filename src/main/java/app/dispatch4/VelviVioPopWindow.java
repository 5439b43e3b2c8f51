/*
 * Holds a popup window and a key receiver and tears both down when the popup closes. dismissPopup
 * closes the popup if it is still showing and unregisters the receiver, and onDismiss routes the
 * dismiss event into it. MethodRecorder i and o calls with matching numbers bracket each body.
 */
package app.dispatch4;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.mi.globalminusscreen.picker.base.gesture.KeyDispatchHelper;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util3.AppUtils;

import app.widget.RecorderUtils;
import com.mi.globalminusscreen.R;

import java.util.ArrayList;

public final class VelviVioPopWindow implements PopupWindow.OnDismissListener {
    public Context context;
    public ArrayList languageItems;
    public int popupHeight;
    public int popupOffset;
    public int popupWidth;
    public PopupWindow popupWindow;
    public View anchorView;
    public KeyDispatchHelper homeKeyReceiver;
    public int layoutId;
    public View contentView;

    /**
     * Can run more than once: the isShowing check skips a second dismiss, and since the receiver
     * field is kept, the unregister is tried again, with any exception caught and logged.
     */
    public final void dismissPopup() {
        MethodRecorder.i(12124);
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        MethodRecorder.i(12130);
        try {
            KeyDispatchHelper receiver = this.homeKeyReceiver;
            if (receiver != null) {
                this.context.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            AppUtils.logException(e, new StringBuilder("unregisterHomeKeyReceiver e"), "Widget-VelviVioPopWindow");
        }
        MethodRecorder.o(12130);
        MethodRecorder.o(12124);
    }

    /**
     * Appends the localized popup title to the builder from RecorderUtils and returns its text.
     */
    public final String buildTitle() {
        String sb = RecorderUtils.newRecordedBuilder(12127, "-").append(this.context.getString(R.string.velvivio_pop_title)).toString();
        MethodRecorder.o(12127);
        return sb;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        MethodRecorder.i(12123);
        dismissPopup();
        MethodRecorder.o(12123);
    }
}
