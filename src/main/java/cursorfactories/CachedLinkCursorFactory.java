package cursorfactories;

import io.branch.search.sesame_lite.internal.CachedLink;
import io.branch.search.sesame_lite.internal.CachedLinkCursor;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Creates the ObjectBox cursor of the CachedLink entity.
 */
public final class CachedLinkCursorFactory implements CursorFactory<CachedLink> {
    @Override
    public Cursor<CachedLink> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        return new CachedLinkCursor(transaction, cursorHandle, boxStore);
    }
}
