package app.search11;

import data.box.KeyGetter;
import io.objectbox.internal.IdGetter;
import io.branch.search.sesame_lite.internal.SearchMoreTemplate;

/**
 * Key getter returning SearchMoreTemplate's row id, its ObjectBox id. Any other type throws ClassCastException.
 */
public final class SearchMoreTemplateTimestampExtractor implements KeyGetter, IdGetter<SearchMoreTemplate> {
    @Override
    public final long getKey(Object obj) {
        return ((SearchMoreTemplate) obj).getRowId();
    }
    @Override
    public final long getId(SearchMoreTemplate obj) {
        return getKey(obj);
    }

}
