/*
 * Holds one process-wide MultiListenerAdapter store named "vocabulary_config_pref", created at
 * class load.
 */
package finder.config;

import app.compat.MultiListenerAdapter;

public abstract class VocabularyConfig {
    public static final MultiListenerAdapter vocabularyPrefs = new MultiListenerAdapter("vocabulary_config_pref");
}
