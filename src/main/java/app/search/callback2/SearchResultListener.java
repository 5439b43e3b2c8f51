/*
 * Single-method callback that receives a search query with its type, category, listeners and
 * request time.
 */
package app.search.callback2;

import com.bumptech.glide.MergedListener;
import com.mi.selletec.ui.globalsearch.zeroPage.news.OnCompleteListener2;

public interface SearchResultListener {
    void onSearchResult(String query, int searchType, String category, OnCompleteListener2 onCompleteListener, MergedListener requestManager, long requestTime);
}
