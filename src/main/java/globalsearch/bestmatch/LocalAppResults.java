/*
 * Picks local app entries whose title fits a query, preferring exact matches over substring
 * matches. filter fills matches, getResults exposes that list, and removeMatches strips those
 * entries from the source list.
 */
package globalsearch.bestmatch;

import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.common.component.recall.MatchType;
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.BestMatchItem;

import java.util.ArrayList;
import java.util.List;

public final class LocalAppResults implements BestMatchResult {
  public final List entities;
  
  /**
   * Every filter call appends to this list and nothing here clears it, so repeated calls
   * accumulate entries.
   */
  public final ArrayList matches;
  
  public LocalAppResults(List entities) {
      this.entities = entities;
      matches = new ArrayList();
  }
  
  @Override
  public final boolean hasResults() {
      return (matches.size() > 0);
  }
  
  @Override
  public final String getId() {
      return "1";
  }
  
  @Override
  public final boolean filter(String query) {
      boolean bool;
      ArrayList<FinderEntity> partialMatches = new ArrayList();
      ArrayList exactMatches = new ArrayList();
      // Lowercasing both the query and each title makes the contains test below case-insensitive.
      query = query.toLowerCase();
      for (FinderEntity finderEntity : (List<FinderEntity>) entities) {
        String str = finderEntity.title.toString().toLowerCase();
        // An entity whose matchType is CommonVocabulary counts as exact even when its title
        // differs from the query.
        if (str.equalsIgnoreCase(query) || finderEntity.matchType.equals(MatchType.CommonVocabulary)) {
          exactMatches.add(finderEntity);
          continue;
        }
        if (str.contains(query))
          partialMatches.add(finderEntity); 
      } 
      // Only exact matches make filter return true. Partial matches are still stored, but the call
      // returns false.
      if (exactMatches.size() > 0) {
        bool = true;
      } else {
        bool = false;
      } 
      if (bool) {
        matches.addAll(exactMatches);
        return bool;
      } 
      if (partialMatches.size() > 0) {
        // Partial matches are capped at the first five in list order; with seven hits, only
        // indices 0 to 4 are kept.
        if (partialMatches.size() > 5) {
          matches.addAll(partialMatches.subList(0, 5));
          return bool;
        } 
        matches.addAll(partialMatches);
      } 
      return bool;
  }
  
  @Override
  public final void removeMatches() {
      // Removal uses equals, so every entity equal to a stored match leaves the source list.
      entities.removeAll(matches);
  }
  
  @Override
  public final Object getResults() {
      return matches;
  }
  
  @Override
  public final boolean hasSource() {
      return (entities != null && !entities.isEmpty());
  }
  
  @Override
  public final BestMatchItem.SearchType getType() {
      return BestMatchItem.SearchType.LOCAL_APP;
  }
  
  @Override
  public final boolean isEmpty() {
      return (matches == null || matches.isEmpty());
  }
}
