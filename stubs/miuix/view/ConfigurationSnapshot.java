// Stand-in for the maker's miuix configuration snapshot: a copy of a Configuration taken at one moment.
package miuix.view;

import android.content.res.Configuration;

public final class ConfigurationSnapshot {
    public final Configuration configuration;

    public ConfigurationSnapshot(Configuration configuration) {
        this.configuration = new Configuration(configuration);
    }
}
