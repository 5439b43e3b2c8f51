package kotlin.collections;

import java.util.List;

import finder.config.SearchConfig;

/**
 * The search's static helpers that its callers reach as a0_2 (an R8 merge, no Kotlin library code): the global
 * searchables found at start and the record of a search behaviour.
 */
public final class a0_2 {

    /** The system's global searchables, filtered once at start (LazyValueProvider); null until then. */
    public static List b_4;

    private a0_2() {
    }

    /** Records a search behaviour (a click of the given kind) as the last search behaviour time. */
    public static void s(int kind) {
        SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis());
    }
}
