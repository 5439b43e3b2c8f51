package io.branch.search.internal.sqlite;

public final class NullDatabaseProvider implements DatabaseProvider, TransactionalDao {
  @Override
  public SearchDatabase getDatabase() {
    // Callers must treat null as having no database.
    return null;
  }
}
