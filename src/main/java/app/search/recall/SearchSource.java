package app.search.recall;

import java.util.List;

public interface SearchSource {
    /**
     * Takes a raw List and returns Object, so callers must cast the result.
     */
    Object query(String text, List list);

    String getTitle();

    boolean isReady();

    void start();
}
