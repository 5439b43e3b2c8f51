/*
 * Declares creation of an ObjectBox Cursor from a transaction, a long value and a BoxStore.
 */
package data.box;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public interface CursorFactory extends io.objectbox.internal.CursorFactory {
    Cursor createCursor(Transaction transaction, long j, BoxStore boxStore);
}
