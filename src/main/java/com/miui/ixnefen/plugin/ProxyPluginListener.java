package com.miui.ixnefen.plugin;

import io.sentry.c2_2;

public interface ProxyPluginListener {
    c2_2 wrapListener(PluginListener pluginListener);

}
