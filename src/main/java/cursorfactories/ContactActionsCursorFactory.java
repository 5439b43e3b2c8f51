package cursorfactories;

import io.branch.search.sesame_lite.internal.ContactActions;
import io.branch.search.sesame_lite.internal.ContactActionsCursor;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Creates the ObjectBox cursor of the ContactActions entity.
 */
public final class ContactActionsCursorFactory implements CursorFactory<ContactActions> {
    @Override
    public Cursor<ContactActions> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        return new ContactActionsCursor(transaction, cursorHandle, boxStore);
    }
}
