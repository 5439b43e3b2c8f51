/*
 * A table-change source that can be closed, takes an observer for changed rows and can be flushed.
 */
package io.branch.search.internal.sqlite;

import java.io.Closeable;

public interface FlowSyncer extends Closeable {

    void setObserver(ItemsCallback callback) throws InterruptedException;

    void flush();
}
