/*
 * Zero-state settings for suggested apps, in which one constructor argument sets both rowCount and
 * itemsPerRow.
 */
package io.branch.search;

import app.dispatch2.StringBuilderUtil;

public final class SuggestedAppsContainerConfig extends ContainerConfig {
  public final int itemsPerRow;

  public SuggestedAppsContainerConfig(int i) {
    super(i);
    this.itemsPerRow = i;
  }

  @Override
  public final boolean equals(Object obj) {
    // Comparing itemsPerRow alone is enough, since the constructor makes rowCount equal to it.
    if (this != obj) {
      return (obj instanceof SuggestedAppsContainerConfig) && this.itemsPerRow == ((SuggestedAppsContainerConfig) obj).itemsPerRow;
    } else {
      return true;
    }
  }

  @Override
  public final int hashCode() {
    // The second term is a fixed 62, so itemsPerRow 3 hashes to 65.
    return Integer.hashCode(this.itemsPerRow) + (Integer.hashCode(2) * 31);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("SuggestedAppsContainerConfig(rowCount=2, itemsPerRow=");
    return StringBuilderUtil.appendIntChar(sb, this.itemsPerRow, ')');
  }
}
