package cursorfactories;

import io.branch.search.sesame_lite.internal.ShortcutUsage;
import io.branch.search.sesame_lite.internal.ShortcutUsageCursor;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Creates the ObjectBox cursor of the ShortcutUsage entity.
 */
public final class ShortcutUsageCursorFactory implements CursorFactory<ShortcutUsage> {
    @Override
    public Cursor<ShortcutUsage> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        return new ShortcutUsageCursor(transaction, cursorHandle, boxStore);
    }
}
