package cursorfactories;

import io.branch.search.sesame_lite.internal.ShortcutEntity;
import io.branch.search.sesame_lite.internal.ShortcutEntityCursor;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Creates the ObjectBox cursor of the ShortcutEntity entity.
 */
public final class ShortcutEntityCursorFactory implements CursorFactory<ShortcutEntity> {
    @Override
    public Cursor<ShortcutEntity> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        return new ShortcutEntityCursor(transaction, cursorHandle, boxStore);
    }
}
