/*
 * Adapts a FinderContainer to BaseBestMatch by passing its mElements on as the items along with
 * the search type. Each item's display text is its text1.
 */
package globalsearch.bestmatch;

import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.BestMatchItem;

import app.finder.bean.SearchResultEntity;

public final class BestMatchFinderAdapter extends BaseBestMatch {

    public final FinderContainer container;

    public BestMatchFinderAdapter(BestMatchItem.SearchType searchType, FinderContainer container) {
        super(searchType, container.mElements);
        this.container = container;
    }

    @Override
    public final String getText(Object object) {
        FinderEntity finder = (FinderEntity) object;
        // Any element that is not a SearchResultEntity throws ClassCastException here.
        SearchResultEntity contact = (SearchResultEntity) finder;
        return contact.text1;
    }

}
