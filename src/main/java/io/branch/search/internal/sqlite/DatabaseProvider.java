/*
 * Supplies the SearchDatabase; NullDatabaseProvider returns null instead.
 */
package io.branch.search.internal.sqlite;

public interface DatabaseProvider {
  SearchDatabase getDatabase();
}
