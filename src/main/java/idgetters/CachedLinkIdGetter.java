package idgetters;

import io.branch.search.sesame_lite.internal.CachedLink;
import io.objectbox.internal.IdGetter;

/**
 * Reads the ObjectBox id of a CachedLink (its row id).
 */
public final class CachedLinkIdGetter implements IdGetter<CachedLink> {
    @Override
    public long getId(CachedLink entity) {
        return entity.getRowId();
    }
}
