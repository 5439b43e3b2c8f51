/*
 * A registry of plugins, together with run-state flags, a scan config and an extensions array. add
 * rejects a plugin whose name matches one already held, checking by a linear scan of the set. It
 * also keeps the most recent ProxyPluginListener passed in as the listener.
 */
package app.plugin;

import androidx.camera.camera2.internal.compat.workaround.HprofScanConfig;

import app.ads.Strings;
import app.log.state.CrashCondition;
import plugin.PluginBase;

import com.miui.ixnefen.plugin.ProxyPluginListener;

import java.util.HashSet;
import java.util.Iterator;

public final class PluginManager {
    public final HprofScanConfig config;
    public final HashSet plugins;
    public PluginBase listener = null;
    public boolean started = false;
    public boolean paused = false;
    public boolean enabled = false;
    public boolean stopped = false;
    public CrashCondition[] extensions;

    /**
     * The set and the array are stored as given, not copied, so later changes by the caller are
     * visible here.
     */
    public PluginManager(HashSet plugins, PluginBase listener, boolean started, boolean paused, boolean enabled, boolean stopped, HprofScanConfig config,
                         CrashCondition[] extensions) {
        this.plugins = plugins;
        this.listener = listener;
        this.started = started;
        this.paused = paused;
        this.enabled = enabled;
        this.stopped = stopped;
        this.config = config;
        this.extensions = extensions;
    }

    /**
     * The default state has all flags false, no listener, no extensions, an empty set, and a
     * config built from three false flags.
     */
    public PluginManager() {
        this.config = new HprofScanConfig(false, false, false);
        this.plugins = new HashSet();
    }

    public void add(PluginBase pluginBase) {
        String pluginName = pluginBase.getPluginName();
        if (pluginBase instanceof ProxyPluginListener) {
            this.listener = pluginBase;
        }
        // Names are compared with equals on the new name. A null name throws NullPointerException
        // as soon as the set holds any plugin.
        Iterator it = this.plugins.iterator();
        while (it.hasNext()) {
            if (pluginName.equals(((PluginBase) it.next()).getPluginName())) {
                // A repeated name throws even when the plugin objects differ, and nothing is
                // added.
                throw new RuntimeException(Strings.concat("plugin： ", pluginName, " is already exist"));
            }
        }
        this.plugins.add(pluginBase);
    }
}
