/*
 * Contract for a named search source that can be enabled, started and queried.
 */
package app.search.recall;

import java.util.List;

public interface SearchSource {
    List<MatchItem> query(String text, List<MatchItem> list);

    String getName();

    boolean isEnabled();

    void start();
}
