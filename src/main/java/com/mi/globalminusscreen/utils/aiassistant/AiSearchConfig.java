/*
 * Holds a single constant, the AI search channel, fixed when the class loads.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import com.mi.ai.search.config.AiSearchChannel;

public abstract class AiSearchConfig {
    public static final AiSearchChannel channel = AiSearchChannel.GLOBAL_EVROVAN;
}
