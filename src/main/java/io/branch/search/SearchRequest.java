/*
 * SearchAction for a query string. perform passes this request and the callback to the stored
 * function, which does all the work and can read query from the request.
 */
package io.branch.search;

import org.jetbrains.annotations.NotNull;

public final class SearchRequest implements SearchAction {
  @NotNull
  public static final SearchRequestCompanion Companion = new SearchRequestCompanion();
  public final String query;
  public final kotlin.jvm.functions.Function2<SearchRequest, ResultsCallback, kotlin.Unit> action;

  public SearchRequest(String str, kotlin.jvm.functions.Function2<SearchRequest, ResultsCallback, kotlin.Unit> action) {
    this.query = str;
    this.action = action;
  }

  @Override
  public final void perform(ResultsCallback resultsCallback) {
    this.action.invoke(this, resultsCallback);
  }
}
