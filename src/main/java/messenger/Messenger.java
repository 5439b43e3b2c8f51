package messenger;

/**
 * A receiver of the app's in-process messages; android.support.v4.media.MultiRoleCallback hands each posted
 * message to every registered messenger in turn.
 */
public interface Messenger {
    /** Returns true when this messenger handled the message. */
    boolean handleMessage(MessengerMessage message);
}
