/*
 * Handles a MessageView's close button by animating the clicked view out, hiding the whole
 * MessageView and then calling its close listener if one is set.
 */
package miuix.miuixbasewidget.widget;

import android.view.View;

import miuix.animation.Folme;

public final class MessageCloseClickListener implements View.OnClickListener {
    public final MessageView messageView;

    public MessageCloseClickListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public final void onClick(View v) {
        Folme.useAt(v).visible().setFlags(1L).hide();
        // GONE rather than INVISIBLE, so the bar stops taking layout space.
        messageView.setVisibility(View.GONE);
        if (messageView.closeListener != null) {
            messageView.closeListener.onClose();
        }
    }
}
