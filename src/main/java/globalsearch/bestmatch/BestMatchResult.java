/*
 * Declares the contract shared by best-match sources: filter by a query, then test, read or remove
 * the picked results.
 */
package globalsearch.bestmatch;

import com.mi.selletec.common.bean.IFinderEntity;
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.BestMatchItem;

public interface BestMatchResult extends IFinderEntity {
  boolean hasResults();
  
  String getId();
  
  boolean filter(String query);
  
  void removeMatches();
  
  Object getResults();
  
  boolean hasSource();
  
  BestMatchItem.SearchType getType();
  
  @Override
  boolean isEmpty();
}
