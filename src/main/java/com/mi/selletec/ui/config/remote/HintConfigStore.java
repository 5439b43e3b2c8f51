/*
 * Copies the search-bar hint words from a parsed server config into SearchConfig. A non-empty word
 * list is saved as JSON search hints, with the hint_config_got flag set to true. A missing or
 * empty list resets the flag to false and sets the hints to an empty string.
 */
package com.mi.selletec.ui.config.remote;

import finder.config.SearchConfig;

import com.google.gson.Gson;
import com.mi.selletec.ui.ApiClients.bean.ServerConfigBean;
import com.mi.selletec.ui.globalsearch.searchBar.hint.bean.HintServerConfig;

import java.util.List;

public final class HintConfigStore {

    public static final long HOUR_MILLIS = 3600_000L; // 1h
    public static final long DAY_MILLIS = 24 * HOUR_MILLIS; // 1d

    public volatile boolean fetching;

    /**
     * The bean must be non-null, since its fields are read without a check.
     */
    public static void saveHintConfig(ServerConfigBean serverConfigBean) {
        // A null background_words and a null word list are handled exactly like an empty list.
        if (serverConfigBean.background_words == null || serverConfigBean.background_words.words == null) {
            SearchConfig.getPrefs().putBoolean(
                    "hint_config_got", false);
            SearchConfig.setSearchHints("");
        } else {
            List<HintServerConfig> hintWords = serverConfigBean.background_words.words;
            if (!hintWords.isEmpty()) {
                SearchConfig.getPrefs().putBoolean(
                        "hint_config_got", true);
                // Only the first word's expId is stored. When it is null, any previously stored
                // experiment id is left in place.
                if (serverConfigBean.background_words.words.get(0).expId != null) {
                    String expId = serverConfigBean.background_words.words.get(0).expId;
                    SearchConfig.getPrefs().putString(
                            "hint_exper_id", expId);
                }
                String words = new Gson().toJson(hintWords);
                SearchConfig.setSearchHints(words);
            } else {
                SearchConfig.getPrefs().putBoolean(
                        "hint_config_got", false);
                SearchConfig.setSearchHints("");
            }
        }
    }

}
