/*
 * Provides one fixed AI search channel as a shared constant.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import com.mi.ai.search.config.AiSearchChannel;

/**
 * Being abstract, it can't be instantiated, so the field is read statically.
 */
public abstract class AiSearchChannelHolder {

    /**
     * Search channel.
     */
    public static final AiSearchChannel channel = AiSearchChannel.GLOBAL_EVROVAN;
}
