/*
 * SearchAction that carries a package name. perform passes this request and the callback to the
 * stored function, which does the actual work and can read packageName from the request.
 */
package io.branch.search;

import org.jetbrains.annotations.NotNull;

public final class AppStoreRequest implements SearchAction {
  @NotNull
  public static final AppStoreRequestCompanion Companion = new AppStoreRequestCompanion();
  public final String packageName;
  public final kotlin.jvm.functions.Function2<AppStoreRequest, ResultsCallback, kotlin.Unit> action;

  public AppStoreRequest(String str, kotlin.jvm.functions.Function2<AppStoreRequest, ResultsCallback, kotlin.Unit> action) {
    this.packageName = str;
    this.action = action;
  }

  @Override
  public final void perform(ResultsCallback resultsCallback) {
    this.action.invoke(this, resultsCallback);
  }
}
