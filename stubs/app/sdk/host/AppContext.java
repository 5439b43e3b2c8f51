// Stand-in for the maker's APM SDK host context: the application that started the SDK and the common report params (the stand-in SDK sets none).
package app.sdk.host;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public final class AppContext {
    /** Set by IxnefenManager.init; null until the application has started the SDK. */
    public static AppContext instance;

    public final Application app;
    public final CommonParams commonParams = new CommonParams();

    public AppContext(Application app) {
        this.app = app;
    }

    /** Key/value pairs added to every report's common block. */
    public static final class CommonParams {
        public final Map<String, Object> params = new HashMap<>();
    }
}
