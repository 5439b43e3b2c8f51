package cursorfactories;

import io.branch.search.sesame_lite.internal.CachedAlias;
import io.branch.search.sesame_lite.internal.CachedAliasCursor;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Creates the ObjectBox cursor of the CachedAlias entity.
 */
public final class CachedAliasCursorFactory implements CursorFactory<CachedAlias> {
    @Override
    public Cursor<CachedAlias> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        return new CachedAliasCursor(transaction, cursorHandle, boxStore);
    }
}
