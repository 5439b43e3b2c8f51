package io.branch.search.internal.sqlite;

import java.util.List;

/**
 * Callback receiving a list of items.
 * @param <T> expected objects.
 */
public interface ItemsCallback<T> {
  /**
   * Receives the whole batch in one call rather than item by item.
   */
  void onItems(List<T> items);
}
