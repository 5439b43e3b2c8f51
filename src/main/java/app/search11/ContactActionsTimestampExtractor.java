package app.search11;

import data.box.KeyGetter;
import io.branch.search.sesame_lite.internal.ContactActions;

/**
 * Key getter returning ContactActions's row id. Any other type throws ClassCastException.
 */
public final class ContactActionsTimestampExtractor implements KeyGetter {
    @Override
    public final long getKey(Object obj) {
        return ((ContactActions) obj).getRowId();
    }

}
