package com.mi.ai.search.business.answers;

import app.registry.ConfigProvider;
import app.registry.ServiceLocator;

public abstract class AnswersConfigHolder {

    /**
     * Read once when the class first loads and never refreshed.
     */
    public static final ConfigProvider config = (ConfigProvider) ServiceLocator.getService();
}
