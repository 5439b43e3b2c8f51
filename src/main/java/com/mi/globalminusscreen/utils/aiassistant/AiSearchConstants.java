/*
 * Exposes one fixed AI search channel as a public constant.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import com.mi.ai.search.config.AiSearchChannel;

public abstract class AiSearchConstants {
    public static final AiSearchChannel CHANNEL = AiSearchChannel.GLOBAL_EVROVAN;
}
