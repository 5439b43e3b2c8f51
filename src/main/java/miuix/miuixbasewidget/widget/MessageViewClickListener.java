/*
 * Click handler for a MessageView's end icon. It defers to the end icon listener when one is set;
 * otherwise it hides the message and reports the close.
 */
package miuix.miuixbasewidget.widget;

import android.view.View;

public final class MessageViewClickListener implements View.OnClickListener {
    public final MessageView messageView;

    public MessageViewClickListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public final void onClick(View view) {
        MessageView messageView = this.messageView;
        MessageView.OnMessageViewEndIconClickListener endIconClickListener = messageView.onEndIconClickListener;
        if (endIconClickListener != null) {
            // The end icon listener replaces the default close, so the view stays visible and the
            // close listener is not called.
            endIconClickListener.onEndIconClick();
            return;
        }
        // Without an end icon listener the icon closes the message
        messageView.setVisibility(8);
        MessageView.OnMessageViewCloseListener closeListener = messageView.onCloseListener;
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
}
