package com.mi.ai.search.business.answers;

import config.ConfigHolder;
import config.ConfigManager;

public abstract class AnswersConfigHolder {

    /**
     * Read once when the class first loads and never refreshed.
     */
    public static final ConfigHolder config = (ConfigHolder) ConfigManager.getConfig();
}
