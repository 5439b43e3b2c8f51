/*
 * Holds one process-wide MultiListenerAdapter store named "server_config_pref", created at class
 * load.
 */
package finder.config;

import app.compat.MultiListenerAdapter;

public abstract class ServerConfig {
    public static final MultiListenerAdapter serverConfigPrefs = new MultiListenerAdapter("server_config_pref");
}
