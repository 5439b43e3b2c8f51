package io.branch.search.internal.sqlite;

public final class NullDatabaseProvider implements DatabaseProvider, TransactionalDao {
  @Override
  public SearchDatabase getDatabase() {
    // Callers must treat null as having no database.
    return null;
  }

  @Override
  public Object runInTransaction(Object dao, String debugName, kotlin.jvm.functions.Function1 block) {
    // There is no database to run the block on, so the default value is returned, as
    // RoomDatabaseHolder.runInTransaction does when the block fails.
    return dao;
  }
}
