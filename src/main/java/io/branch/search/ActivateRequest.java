package io.branch.search;

import org.jetbrains.annotations.NotNull;

/**
 * perform hands this request and the callback to the handler given at construction, with no checks
 * of its own.
 */
public final class ActivateRequest implements SearchAction {
  @NotNull
  public static final ActivateRequestCompanion Companion = new ActivateRequestCompanion();
  public final ActivateRequestHandler action;

  public ActivateRequest(ActivateRequestHandler action) {
    this.action = action;
  }

  @Override
  public final void perform(ResultsCallback resultsCallback) {
    this.action.invoke(this, resultsCallback);
  }
}
