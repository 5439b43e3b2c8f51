package idgetters;

import io.branch.search.sesame_lite.internal.CachedAlias;
import io.objectbox.internal.IdGetter;

/**
 * Reads the ObjectBox id of a CachedAlias (its row id).
 */
public final class CachedAliasIdGetter implements IdGetter<CachedAlias> {
    @Override
    public long getId(CachedAlias entity) {
        return entity.getRowId();
    }
}
