/*
 * Handles clicks on the dialog's buttons by finding the message bound to the clicked view, playing
 * haptic feedback, sending a copy of that message and then telling the controller's handler
 * whether to dismiss. The positive, neutral and negative buttons are matched by identity, and any
 * other view is looked up among the extra button infos. Primary feedback is used for the positive
 * button and for a GroupButton marked primary.
 */
package miuix.appcompat.app;

import android.os.BaseBundle;
import android.os.Message;
import android.view.View;

import java.util.Iterator;

import miuix.internal.widget.GroupButton;
import miuix.view.HapticCompat;
import miuix.view.HapticConstants;

class AlertController$3 implements View.OnClickListener {
    final AlertController this$0;

    public AlertController$3(AlertController alerController) {
        this.this$0 = alerController;
    }

    @Override
    public void onClick(View view) {
        int hapticFeedbackTypeAsync = HapticConstants.FEEDBACK_NORMAL;
        Message message = null;
        if (view == this.this$0.positiveButton) {
            if (this.this$0.positiveMsg != null) {
                // Message.obtain copies the stored message, so the template kept on the controller
                // stays usable after the copy is sent.
                message = Message.obtain(this.this$0.positiveMsg);
            }
            hapticFeedbackTypeAsync = HapticConstants.FEEDBACK_PRIMARY;
        } else if (view == this.this$0.neutralButton) {
            if (this.this$0.neutralMsg != null) {
                message = Message.obtain(this.this$0.neutralMsg);
            }
        } else if (view == this.this$0.negativeButton) {
            if (this.this$0.negativeMsg != null) {
                message = Message.obtain(this.this$0.negativeMsg);
            }
        } else {
            if (!(this.this$0.buttonInfos == null || this.this$0.buttonInfos.isEmpty())) {
                Iterator it = this.this$0.buttonInfos.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    AlertController$ButtonInfo buttonInfo = (AlertController$ButtonInfo) it.next();
                    // The first info holding this view wins, and a matching info with no message
                    // leaves message null.
                    if (view == buttonInfo.mButton) {
                        message = buttonInfo.mMsg;
                        if (message != null) {
                            message = Message.obtain(message);
                        }
                        break;
                    }
                }
            }
            if ((view instanceof GroupButton) && ((GroupButton) view).isPrimary) {
                hapticFeedbackTypeAsync = HapticConstants.FEEDBACK_PRIMARY;
            }
        }
        HapticCompat.performHapticFeedbackAsync(view, HapticConstants.FEEDBACK_BUTTON, hapticFeedbackTypeAsync);
        boolean autoDismiss = true;
        if (message != null) {
            message.sendToTarget();
            BaseBundle data = message.getData();
            // Auto-dismiss stays true unless the message's data bundle carries this key set to
            // false.
            if (data != null && data.containsKey("BUTTON_CLICK_AUTO_DISMISSIBLE")) {
                autoDismiss = data.getBoolean("BUTTON_CLICK_AUTO_DISMISSIBLE");
            }
            this.this$0.handler.sendEmptyMessage(autoDismiss ? -1651327837 : -1651327821);
            return;
        }
        // With no message, the same code as the auto-dismiss case is sent.
        this.this$0.handler.sendEmptyMessage(-1651327837);
    }
}
