/*
 * Declares one hook for running a block inside a transaction on a dao.
 */
package io.branch.search.internal.sqlite;

import kotlin.jvm.functions.Function1;

public interface TransactionalDao {

  Object runInTransaction(Object dao, String debugName, Function1 block);
}
