/*
 * Holds the fetch interval constants and saves the search hint words from a parsed server response
 * into SearchConfig preferences.
 */
package com.mi.selletec.ui.config.remote;

import com.google.gson.Gson;
import com.mi.selletec.ui.ApiClients.bean.ServerConfigBean;
import com.mi.selletec.ui.globalsearch.searchBar.hint.bean.HintServerConfig;

import java.util.List;

import finder.config.SearchConfig;

/**
 * 远程服务器配置，负责保存返回的提示词配置
 */
public final class RemoteServerConfigFetcher {

  public volatile boolean enabled;

  public static final long ONE_HOUR_MILLIS = 3_600_000L;  // 60m x 60s x 1000ms
  public static final long ONE_DAY_MILLIS = 86_400_000L;  // 1440m x 60s x 1000ms

  /**
   * Needs a non-null response; a missing background_words, a null word list or an empty list all
   * end with hint_config_got false and empty hints.
   */
  public static void saveHintConfig(ServerConfigBean jsonResp) {
    ServerConfigBean.HintBean background_words = jsonResp.background_words;
    if (background_words != null) {
      List<HintServerConfig> promptWords = background_words.words;
      if (promptWords != null) {
        if (!promptWords.isEmpty()) {
          SearchConfig.getPrefs().putBoolean("hint_config_got", true);
          // Only the first word's expId is stored; when it is null, the previously saved
          // experiment id stays in place.
          if(promptWords.get(0).expId != null){
            SearchConfig.getPrefs().putString("hint_exper_id", promptWords.get(0).expId);
          }
          // The whole list is kept as one JSON string.
          SearchConfig.setSearchHints(new Gson().toJson(promptWords));
        } else {
          SearchConfig.getPrefs().putBoolean("hint_config_got", false);
          SearchConfig.setSearchHints("");
        }
        return;
      }
    }
    SearchConfig.getPrefs().putBoolean("hint_config_got", false);
    SearchConfig.setSearchHints("");
  }
}
