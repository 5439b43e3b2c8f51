/*
 * Zero-state SearchAction that checks its container settings before running the stored function.
 * If the settings are missing or invalid, the callback at once gets an empty-list result with an
 * error outcome, and the function is not called.
 */
package io.branch.search;

import io.branch.search.internal.RequestOutcome;

import kotlin.collections.EmptyList;

import org.jetbrains.annotations.NotNull;

public final class ZeroStateRequest implements SearchAction {
  @NotNull
  public static final ZeroStateRequestCompanion Companion = new ZeroStateRequestCompanion();
  /**
   * Public and mutable, so these are read when perform runs; at least one of them must be set
   * before perform.
   */
  public SuggestedAppsContainerConfig suggestedAppConfig;
  public SuggestedLinksContainerConfig suggestedLinkConfig;
  public final kotlin.jvm.functions.Function2<ZeroStateRequest, ResultsCallback, kotlin.Unit> action;

  public ZeroStateRequest(kotlin.jvm.functions.Function2<ZeroStateRequest, ResultsCallback, kotlin.Unit> action) {
    this.action = action;
  }

  @Override
  public final void perform(ResultsCallback resultsCallback) {
    SuggestedAppsContainerConfig suggestedAppsContainerConfig = suggestedAppConfig;
    IllegalArgumentException illegalArgumentException;
    if (suggestedAppsContainerConfig != null || this.suggestedLinkConfig != null) {
      ContainerConfig linkConfig;
      // A null config is skipped and zero passes. Example: no app config with a link rowCount of
      // -1 fails here, while an app config alone with itemsPerRow 0 succeeds.
      if ((suggestedAppsContainerConfig == null || suggestedAppsContainerConfig.itemsPerRow >= 0) && ((linkConfig = this.suggestedLinkConfig) == null || linkConfig.rowCount >= 0)) {
        illegalArgumentException = null;
      } else {
        illegalArgumentException = new IllegalArgumentException("Invalid Parameter in container configuration. rowCount and itemsPerRow shouldn't be less than 0");
      }
    } else {
      illegalArgumentException = new IllegalArgumentException("No container configuration available for  suggested app or suggested link. Please see setSuggestedAppContainerConfig or setSuggestedLinkContainerConfig");
    }
    if (illegalArgumentException != null) {
      SearchResult.Companion.getClass();
      resultsCallback.onResults(ResultFactory.createResult(EmptyList.INSTANCE, RequestOutcome.Companion.fromThrowable(illegalArgumentException)));
      return;
    }
    // Reached only when validation found no error.
    action.invoke(this, resultsCallback);
  }
}
