/*
 * SearchAction that holds a two-argument function and, on perform, calls it with this request and
 * the callback, so all behavior lives in that function.
 */
package io.branch.search;

import org.jetbrains.annotations.NotNull;

public final class ActivateRequest implements SearchAction {
  @NotNull
  public static final ActivateRequestCompanion Companion = new ActivateRequestCompanion();
  public final kotlin.jvm.functions.Function2<ActivateRequest, ResultsCallback, kotlin.Unit> action;

  public ActivateRequest(kotlin.jvm.functions.Function2<ActivateRequest, ResultsCallback, kotlin.Unit> action) {
    this.action = action;
  }

  @Override
  public final void perform(ResultsCallback resultsCallback) {
    this.action.invoke(this, resultsCallback);
  }
}
