/*
 * Factories for each request type, plus calls that clear the local drawable cache and pass on a
 * local content update.
 */
package io.branch.search;

import java.util.Map;

public interface SearchRequestApi {
  AppStoreRequest appStoreRequest(String str);

  AutoSuggestRequest autoSuggestRequest(String str);

  void clearLocalDrawableCache();

  void onLocalContentUpdate(String str, Map<String, Object> map);

  SearchRequest searchRequest(String str);

  ZeroStateRequest zeroStateRequest();
}
