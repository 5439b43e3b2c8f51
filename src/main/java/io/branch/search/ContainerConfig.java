/*
 * Abstract base for container settings that fixes a row count at construction for its subclasses.
 */
package io.branch.search;

import org.jetbrains.annotations.NotNull;

public abstract class ContainerConfig {
  @NotNull
  public static final ContainerConfigCompanion Companion = new ContainerConfigCompanion();
  public final int rowCount;

  public ContainerConfig(int i) {
    this.rowCount = i;
  }
}
