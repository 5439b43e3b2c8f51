/*
 * Writes the hint words from a parsed server config into SearchConfig: the first word's experiment
 * id, a flag saying hints were received, and the whole word list serialized as JSON.
 */
package com.mi.selletec.ui.config.remote;

import com.google.gson.Gson;
import com.mi.selletec.ui.ApiClients.bean.ServerConfigBean;
import com.mi.selletec.ui.globalsearch.searchBar.hint.bean.HintServerConfig;

import java.util.List;

import finder.config.SearchConfig;

// 保存服务端下发的 hint config
public final class HintConfigSaver {
    public static final long ONE_DAY_MILLIS = 86400000;
    public static final long ONE_HOUR_MILLIS = 3600000;
    public volatile boolean inProgress = false;

    /**
     * 保存服务端配置中的 hint 词及实验ID。
     *
     * @param serverConfigBean 服务器配置信息
     */
    public static void saveHintConfig(ServerConfigBean serverConfigBean) {
        // A missing background_words block or word list is handled the same as an empty list.
        List<HintServerConfig> words =
                (serverConfigBean.background_words != null && serverConfigBean.background_words.words != null)
                        ? serverConfigBean.background_words.words : null;
        if (words != null && !words.isEmpty()) {
            if (serverConfigBean.background_words.words.get(0).expId != null) {
                // 保存实验ID
                String hintExperId = serverConfigBean.background_words.words.get(0).expId;
                SearchConfig.getPrefs().putString("hint_exper_id", hintExperId);
            }
            // The flag is set to true only when the first word has a non-empty backgroundWord;
            // otherwise the stored flag is left as it was.
            if (words.get(0).backgroundWord != null && !words.get(0).backgroundWord.isEmpty()) {
                SearchConfig.getPrefs().putBoolean("hint_config_got", true);
            }
            SearchConfig.setSearchHints(new Gson().toJson(words));
        } else {
            // An empty response writes false and clears the stored hints, so old hints are not
            // shown.
            SearchConfig.getPrefs().putBoolean("hint_config_got", false);
            SearchConfig.setSearchHints("");
        }
    }

}
