package io.branch.search.internal.restore;

/**
 * Handle certain operations on restore.
 */
public interface RestoreHandler {
  /**
   * Takes no input and returns nothing, so any outcome surfaces only through side effects.
   */
  void restore();
}
