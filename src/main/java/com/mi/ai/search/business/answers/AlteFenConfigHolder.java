/*
 * Holds one config provider, fetched from the service locator when the class is first initialized.
 */
package com.mi.ai.search.business.answers;

import app.registry.ConfigProvider;
import app.registry.ServiceLocator;

public abstract class AlteFenConfigHolder {
    public static final ConfigProvider config = (ConfigProvider) ServiceLocator.getService();
}
