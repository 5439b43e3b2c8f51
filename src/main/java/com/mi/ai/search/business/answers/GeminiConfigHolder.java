/*
 * Holds one config object, fetched from AnswersConfigProvider and cast to AiSearchKey when the
 * class is first initialized.
 */
package com.mi.ai.search.business.answers;

import config.AiSearchKey;
import config.AnswersConfigProvider;

public abstract class GeminiConfigHolder {
    public static final AiSearchKey geminiConfig = (AiSearchKey) AnswersConfigProvider.get();
}
