/*
 * Mutable holder pairing a finder entity with an adapter item type and a keyword. Each call to
 * create fills all three fields of a new instance.
 */
package app.search2;

import com.mi.selletec.common.bean.IFinderEntity;

public final class SearchRequest {
    public IFinderEntity entity;
    public String keyword;
    public int type;

    public static SearchRequest create(IFinderEntity iFinderEntity, int i, String str) {
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.type = i;
        searchRequest.entity = iFinderEntity;
        searchRequest.keyword = str;
        return searchRequest;
    }
}
