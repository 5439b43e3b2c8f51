/*
 * Fixes the AI search channel to GLOBAL_EVROVAN as one shared constant.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import com.mi.ai.search.config.AiSearchChannel;

public abstract class AiSearchChannels {
    public static final AiSearchChannel CHANNEL = AiSearchChannel.GLOBAL_EVROVAN;
}
