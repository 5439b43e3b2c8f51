package messenger;

import android.support.v4.media.MultiRoleCallback;

/**
 * Holds the one message bus of the app: a MultiRoleCallback over the set of registered messengers.
 */
public final class MessengerHolder {
    public static final MultiRoleCallback INSTANCE = new MultiRoleCallback(25);

    private MessengerHolder() {
    }
}
