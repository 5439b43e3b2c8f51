package idgetters;

import io.branch.search.sesame_lite.internal.SearchAlias;
import io.objectbox.internal.IdGetter;

/**
 * Reads the ObjectBox id of a SearchAlias (its row id).
 */
public final class SearchAliasIdGetter implements IdGetter<SearchAlias> {
    @Override
    public long getId(SearchAlias entity) {
        return entity.getRowId();
    }
}
