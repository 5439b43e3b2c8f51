/*
 * Runnable that rebuilds the owner's searchable source list. A taskId of 0 and any other taskId
 * lead to the same sources.refresh() call.
 */
package app.search9;

public final class RefreshTask implements Runnable {

  public final int taskId;
  public final SearchController owner;

  public RefreshTask(SearchController searchController, int i) {
    this.taskId = i;
    this.owner = searchController;
  }

  @Override
  public final void run() {
    switch (taskId) {
      case 0:
        this.owner.sources.refresh();
        return;
      default:
        this.owner.sources.refresh();
        return;
    }
  }
}
