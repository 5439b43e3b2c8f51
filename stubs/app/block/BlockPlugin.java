// Stand-in for the maker's APM jank (blocked main thread) plugin: registered with the SDK stand-in; its tracer is not rebuilt.
package app.block;

import plugin.PluginBase;

public class BlockPlugin extends PluginBase {
}
