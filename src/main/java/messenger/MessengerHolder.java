package messenger;

import android.support.v4.media.b_2;

/**
 * Holds the one message bus of the app: a b_2 over the set of registered messengers.
 */
public final class MessengerHolder {
    public static final b_2 INSTANCE = new b_2(25);

    private MessengerHolder() {
    }
}
