// Stand-in for the maker's APM network request plugin: registered with the SDK stand-in; its tracer is not rebuilt.
package netplugin;

import plugin.PluginBase;

public class NetworkPlugin extends PluginBase {
}
