/*
 * Holds search setup: a perf helper, local search manager, app store source, an enabled flag that
 * starts false, and a map from AdProvider to its Auth.
 */
package selletec.core;

import com.mi.selletec.appstore.AppStoreSearchImpl;
import com.mi.selletec.common.bean.Auth;

import app.finder.core.AdProvider;

import app.search.LocalSearchManager;

import app.diagnostics.PerfHelper;

import java.util.HashMap;

public final class FinderConfiguration {
    public PerfHelper searchConfig;
    public LocalSearchManager requestOptions;
    public AppStoreSearchImpl appStoreSource;
    public boolean enabled;
    public final HashMap componentAuths;

    public FinderConfiguration(FinderConfiguration config) {
        this.searchConfig = config.searchConfig;
        this.requestOptions = config.requestOptions;
        this.appStoreSource = config.appStoreSource;
        this.enabled = config.enabled;
        // The copy shares the map instance, so components added to either object appear in both.
        this.componentAuths = config.componentAuths;
    }

    public FinderConfiguration() {
        this.componentAuths = new HashMap();
        this.enabled = false;
    }

    public void addComponent(AdProvider adProvider, Auth auth) {
        // Adding a provider already present replaces its Auth.
        this.componentAuths.put(adProvider, auth);
        app.util4.Logger2.d("FinderConfiguration", "component add: " + adProvider);
    }
}
