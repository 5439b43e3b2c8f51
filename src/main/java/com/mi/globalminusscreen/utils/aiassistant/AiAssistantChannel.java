/*
 * Exposes one fixed AiSearchChannel value as a shared static constant for other classes.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import com.mi.ai.search.config.AiSearchChannel;

public abstract class AiAssistantChannel {

    public static final AiSearchChannel channel = AiSearchChannel.GLOBAL_EVROVAN;
}
