/*
 * SearchAction that carries a query string. perform passes this request and the callback to the
 * stored function, which does the actual work and can read query from the request.
 */
package io.branch.search;

import org.jetbrains.annotations.NotNull;

public final class AutoSuggestRequest implements SearchAction {
  @NotNull
  public static final AutoSuggestRequestCompanion Companion = new AutoSuggestRequestCompanion();
  public final String query;
  public final kotlin.jvm.functions.Function2<AutoSuggestRequest, ResultsCallback, kotlin.Unit> action;

  public AutoSuggestRequest(String str, kotlin.jvm.functions.Function2<AutoSuggestRequest, ResultsCallback, kotlin.Unit> action) {
    this.query = str;
    this.action = action;
  }

  @Override
  public final void perform(ResultsCallback resultsCallback) {
    this.action.invoke(this, resultsCallback);
  }
}
