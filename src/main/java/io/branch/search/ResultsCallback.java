/*
 * Single-method callback that receives one SearchResult for each onResults call.
 */
package io.branch.search;

public interface ResultsCallback {
  void onResults(SearchResult searchResult);
}
