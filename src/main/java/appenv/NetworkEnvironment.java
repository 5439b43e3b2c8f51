package appenv;

import okhttp3.EventListener;

/**
 * The network environment the app's OkHttp client is built in (CommonUtils.initApiClient reads its
 * event listener). Nothing in the app sets a listener, so the client gets OkHttp's own default,
 * EventListener.NONE.
 */
public final class NetworkEnvironment {
    private static final NetworkEnvironment INSTANCE = new NetworkEnvironment();

    public static NetworkEnvironment getInstance() {
        return INSTANCE;
    }

    public EventListener getEventListener() {
        return EventListener.NONE;
    }
}
