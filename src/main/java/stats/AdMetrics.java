package stats;

import java.util.HashSet;

public abstract class AdMetrics {

    /**
     * Ad types whose placement has already been logged in this process; AdViewBinder logs type 4
     * once.
     */
    public static final HashSet<Integer> loggedAdTypes = new HashSet<>();
}
