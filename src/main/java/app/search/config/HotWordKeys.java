package app.search.config;

import java.util.HashSet;

public final class HotWordKeys extends BaseSearchTracer {

    /**
     * Source types whose search-page impression was already reported in this process.
     */
    public static final HashSet<Integer> reportedTypes = new HashSet<>();

    public HotWordKeys(String str) {
        super(str);
    }
}
