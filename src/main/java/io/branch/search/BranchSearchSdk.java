/*
 * Request API plus activate and an sdkDoctor call that answers through ResultsCallback.
 */
package io.branch.search;

public interface BranchSearchSdk extends SearchRequestApi {
  void activate();

  void sdkDoctor(ResultsCallback resultsCallback);
}
