package app.search11;

import data.box.KeyGetter;
import io.branch.search.sesame_lite.internal.SearchAlias;

/**
 * Key getter returning SearchAlias's row id. Any other type throws ClassCastException.
 */
public final class SearchAliasTimestampExtractor implements KeyGetter {
    @Override
    public final long getKey(Object obj) {
        return ((SearchAlias) obj).getRowId();
    }
}
