package app.search11;

import data.box.KeyGetter;
import io.branch.search.sesame_lite.internal.CachedLink;

/**
 * Key getter returning CachedLink's row id. Any other type throws ClassCastException.
 */
public final class CachedLinkTimestampExtractor implements KeyGetter {
    @Override
    public final long getKey(Object obj) {
        return ((CachedLink) obj).getRowId();
    }
}
