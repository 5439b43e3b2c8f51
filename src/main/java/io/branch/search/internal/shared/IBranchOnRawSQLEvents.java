package io.branch.search.internal.shared;

/**
 * Callbacks for raw SQL bundle update events.
 */
public interface IBranchOnRawSQLEvents {
  void onBundleUpdateInit();

  /**
   * May block; implementations are allowed to let InterruptedException reach the caller.
   */
  void onBundleUpdateComplete(boolean result, long packageCount) throws InterruptedException;
}
