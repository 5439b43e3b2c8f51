/*
 * Single-method contract that wraps a PluginListener into a MultiplexingDelegate.
 */
package com.miui.ixnefen.plugin;

import io.sentry.MultiplexingDelegate;

public interface ProxyPluginListener {
    MultiplexingDelegate wrapListener(PluginListener pluginListener);

}
