// Stand-in for the maker's APM stack sampling plugin: registered with the SDK stand-in; its tracer is not rebuilt.
package stackplugin;

import plugin.PluginBase;

public class StackPlugin extends PluginBase {
}
