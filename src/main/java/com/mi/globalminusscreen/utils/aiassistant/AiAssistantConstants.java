/*
 * Holds one shared constant, the AI search channel, fixed to GLOBAL_EVROVAN.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import com.mi.ai.search.config.AiSearchChannel;

public abstract class AiAssistantConstants {

    public static final AiSearchChannel searchChannel = AiSearchChannel.GLOBAL_EVROVAN;
}
