/*
 * Abstract SearchAction with no members other than a static Companion instance.
 */
package io.branch.search;

import org.jetbrains.annotations.NotNull;

public abstract class SearchRequestBase implements SearchAction {
  @NotNull
  public static final SearchRequestBaseCompanion Companion = new SearchRequestBaseCompanion();
}
