// Stand-in for the maker's APM SDK entry: it keeps the plugins the application configures; no tracer runs and nothing is uploaded.
package app.ixnefen;

import android.app.Application;

import app.plugin.PluginManager;
import app.sdk.host.AppContext;
import plugin.PluginBase;

import java.util.HashSet;

public final class IxnefenManager {
    /** Set once by init; null until the application has started the SDK. */
    public static IxnefenManager instance;

    public final Application application;
    public final HashSet<PluginBase> plugins;

    private IxnefenManager(Application application, HashSet<PluginBase> plugins) {
        this.application = application;
        this.plugins = plugins;
    }

    /** Starts the SDK once per process with the plugins of the given settings. */
    public static synchronized void init(Application application, PluginManager settings) {
        if (instance == null) {
            instance = new IxnefenManager(application, settings.plugins);
            AppContext.instance = new AppContext(application);
        }
    }

    public static synchronized IxnefenManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("IxnefenManager is not initialized");
        }
        return instance;
    }

    /** The registered plugin of the given type, or null. */
    public PluginBase findPlugin(Class<?> type) {
        for (PluginBase plugin : plugins) {
            if (type.isInstance(plugin)) {
                return plugin;
            }
        }
        return null;
    }
}
