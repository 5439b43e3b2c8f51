package app.search11;

import data.box.KeyGetter;
import io.branch.search.sesame_lite.internal.CachedAlias;

/**
 * Key getter returning CachedAlias's row id. Any other type throws ClassCastException.
 */
public final class CachedAliasTimestampExtractor implements KeyGetter {
    @Override
    public final long getKey(Object obj) {
        return ((CachedAlias) obj).getRowId();
    }
}
