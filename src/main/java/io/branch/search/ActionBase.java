/*
 * Abstract SearchAction with no members other than a static Companion instance.
 */
package io.branch.search;

import org.jetbrains.annotations.NotNull;

public abstract class ActionBase implements SearchAction {
  @NotNull
  public static final ActionBaseCompanion Companion = new ActionBaseCompanion();
}
