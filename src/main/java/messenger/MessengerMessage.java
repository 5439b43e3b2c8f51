package messenger;

import app.search.request.DelegatingListener;

/**
 * A message posted through android.support.v4.media.MultiRoleCallback to the registered messengers:
 * messengerTo names the side it is for (1 the picker's host, 2 the home screen), messengerFlag the
 * command, data its argument and listener the callback that gets the widget's bounds back.
 * -1 in messengerTo or messengerFlag means unset; such a message is not posted.
 */
public final class MessengerMessage {
    public int messengerTo = -1;
    public int messengerFlag = -1;
    public Object data;
    public DelegatingListener listener;
    public boolean stopOnHandled;

    public MessengerMessage() {
    }

    public MessengerMessage(int messengerTo, int messengerFlag, Object data, DelegatingListener listener) {
        this.messengerTo = messengerTo;
        this.messengerFlag = messengerFlag;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public String toString() {
        return "MessengerMessage{messengerTo=" + messengerTo + ", messengerFlag=" + messengerFlag
                + ", data=" + data + ", stopOnHandled=" + stopOnHandled + "}";
    }
}
