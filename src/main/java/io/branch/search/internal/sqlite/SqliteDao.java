/*
 * Dao type that adds nothing beyond TransactionalDao's transaction hook.
 */
package io.branch.search.internal.sqlite;

public interface SqliteDao extends TransactionalDao {
}
