package idgetters;

import io.branch.search.sesame_lite.internal.SearchMoreTemplate;
import io.objectbox.internal.IdGetter;

/**
 * Reads the ObjectBox id of a SearchMoreTemplate (its row id).
 */
public final class SearchMoreTemplateIdGetter implements IdGetter<SearchMoreTemplate> {
    @Override
    public long getId(SearchMoreTemplate entity) {
        return entity.getRowId();
    }
}
