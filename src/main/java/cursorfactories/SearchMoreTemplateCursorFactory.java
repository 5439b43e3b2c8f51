package cursorfactories;

import io.branch.search.sesame_lite.internal.SearchMoreTemplate;
import io.branch.search.sesame_lite.internal.SearchMoreTemplateCursor;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Creates the ObjectBox cursor of the SearchMoreTemplate entity.
 */
public final class SearchMoreTemplateCursorFactory implements CursorFactory<SearchMoreTemplate> {
    @Override
    public Cursor<SearchMoreTemplate> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        return new SearchMoreTemplateCursor(transaction, cursorHandle, boxStore);
    }
}
