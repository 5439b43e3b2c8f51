package cursorfactories;

import io.branch.search.sesame_lite.internal.SearchAlias;
import io.branch.search.sesame_lite.internal.SearchAliasCursor;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Creates the ObjectBox cursor of the SearchAlias entity.
 */
public final class SearchAliasCursorFactory implements CursorFactory<SearchAlias> {
    @Override
    public Cursor<SearchAlias> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        return new SearchAliasCursor(transaction, cursorHandle, boxStore);
    }
}
