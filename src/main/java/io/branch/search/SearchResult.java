/*
 * Holds a value together with a RequestOutcome named error. Companion is set during class
 * initialization to the shared ResultFactory.INSTANCE, which builds results.
 */
package io.branch.search;

import io.branch.search.internal.RequestOutcome;

import org.jetbrains.annotations.NotNull;

public final class SearchResult {
  @NotNull
  public static final ResultFactory Companion;
  public final Object value;
  public final RequestOutcome error;
  static {
    Companion = ResultFactory.INSTANCE;
  }

  public SearchResult(Object obj, RequestOutcome requestOutcome) {
    this.value = obj;
    this.error = requestOutcome;
  }
}
