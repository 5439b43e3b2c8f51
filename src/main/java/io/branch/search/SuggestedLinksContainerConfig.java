/*
 * Zero-state settings for suggested links that hold only the row count passed to ContainerConfig.
 */
package io.branch.search;

public final class SuggestedLinksContainerConfig extends ContainerConfig {

  public SuggestedLinksContainerConfig(int i) {
    super(i);
  }

  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      // Any two instances are equal whatever their rowCount, which is why hashCode returns the
      // constant 4.
      return obj instanceof SuggestedLinksContainerConfig;
    } else {
      return true;
    }
  }

  @Override
  public final int hashCode() {
    return Integer.hashCode(4);
  }

  @Override
  public final String toString() {
    return "SuggestedLinksContainerConfig(rowCount=4)";
  }
}
