package app.search11;

import app.common3.CommonUtils;
import app.logging2.FuzzyMatch;
import io.branch.search.sesame_lite.internal.ShortcutUsage;

import java.util.Comparator;

// Orders by descending score.
public final class ShortcutRankComparator implements Comparator {
    /**
     * Selects the score: true gives the recency-weighted sum, false gives the larger of maxUsageTime and
     * maxSearchTime.
     */
    public final boolean recentFirst;
    /**
     * Fixed at construction, so every comparison in one sort uses the same reference time.
     */
    public final long referenceTime;

    public ShortcutRankComparator(boolean recentFirst, long referenceTime) {
        this.recentFirst = recentFirst;
        this.referenceTime = referenceTime;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        ShortcutUsage shortcutUsage1 = (ShortcutUsage) o1;
        ShortcutUsage shortcutUsage2 = (ShortcutUsage) o2;

        long referenceTime = this.referenceTime;
        // o2's score is passed first, which reverses compareNullable's order. Here usageStatsTimes counts
        // 0.004 of searchOpenTimes; both weights 1 give 1.004.
        Double d1 = !recentFirst
                ? Math.max(
                        (double) shortcutUsage2.getMaxUsageTime(),
                        (double) shortcutUsage2.getMaxSearchTime())
                : FuzzyMatch.INSTANCE.recencyWeight(shortcutUsage2.getUsageStatsTimes(), referenceTime) * 0.004
                + FuzzyMatch.INSTANCE.recencyWeight(shortcutUsage2.getSearchOpenTimes(), referenceTime);

        return CommonUtils.compareNullable(
                (Comparable) d1,

                (Comparable) (!recentFirst
                        ? Math.max(
                                (double) shortcutUsage1.getMaxUsageTime(),
                                (double) shortcutUsage1.getMaxSearchTime())
                        : FuzzyMatch.INSTANCE.recencyWeight(shortcutUsage1.getUsageStatsTimes(), referenceTime) * 0.004
                        + FuzzyMatch.INSTANCE.recencyWeight(shortcutUsage1.getSearchOpenTimes(), referenceTime)));
    }
}
