/*
 * Contract for a search result that recall code scores, titles, deduplicates and groups by string
 * keys.
 */
package app.search.recall;

import com.mi.selletec.common.component.recall.MatchType;

public interface MatchItem {
    String getGroupByString();

    double getMatchScore();

    String getMatchTitle();

    String getUniqueString();

    void setMatchScore(double score);

    void setMatchType(MatchType matchType);
}
