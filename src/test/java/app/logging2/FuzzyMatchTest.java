package app.logging2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The shortcut search's matcher: word-start matches, typos, spelled-out letters, query orders, recency. */
public class FuzzyMatchTest {

    private static final FuzzyMatch MATCH = FuzzyMatch.INSTANCE;

    @Test
    public void needleMatchesOnlyFromAWordStart() {
        int[] matchIdx = new int[3];
        assertTrue(MATCH.matchSubsequence("bar", "fooBar", "foobar", matchIdx, new int[0]));
        assertArrayEquals(new int[] {3, 4, 5}, matchIdx);
        assertFalse(MATCH.matchSubsequence("oba", "fooBar", "foobar", new int[3], new int[0]));
    }

    @Test
    public void oneNeighbourKeyTypoIsForgivenInANeedleOfThreeOrMore() {
        int[] typoIdx = new int[1];
        assertTrue(MATCH.matchSubsequence("bsr", "bar", "bar", new int[3], typoIdx));
        assertEquals(1, typoIdx[0]);
        assertFalse(MATCH.matchSubsequence("bsr", "bar", "bar", new int[3], new int[0]));
        assertFalse(MATCH.matchSubsequence("bdr", "bar", "bar", new int[3], new int[1]));
        assertFalse(MATCH.matchSubsequence("bs", "ba", "ba", new int[2], new int[1]));
        assertFalse(MATCH.matchSubsequence("b0r", "b\u4e00r", "b\u4e00r", new int[3], new int[1]));
    }

    @Test
    public void everyCombinationOfSpelledOutLettersIsAVariant() {
        assertArrayEquals(new String[] {"æø", "aeø", "æoe", "aeoe"}, MATCH.expandVariants("æø"));
    }

    @Test
    public void normalizedTextIsLowercaseWithoutDiacriticsAndKeepsItsLength() {
        assertEquals("lodz", MATCH.normalizeText("Łódź"));
        assertEquals("straße", MATCH.normalizeText("Straße"));
    }

    @Test
    public void queryOfUpToFourWordsIsTriedInEveryOrder() {
        assertArrayEquals(new String[] {"maps google", "google maps"}, MATCH.queryVariants("  Maps   Google "));
        assertArrayEquals(new String[] {"a b c d e"}, MATCH.queryVariants("a b c d e"));
    }

    @Test
    public void recentTimesKeepsTheLastHundredOfTheLastHalfYear() {
        long now = 200L * 24 * 60 * 60 * 1000;
        long[] times = new long[150];
        for (int i = 0; i < times.length; i++) {
            times[i] = now - i * 1000L;
        }
        times[149] = 0L;
        long[] kept = MATCH.recentTimes(times, now);
        assertEquals(100, kept.length);
        assertEquals(now - 99_000L, kept[0]);
        assertEquals(now, kept[99]);
        long[] old = {0L, now - 1000L, 1L};
        assertArrayEquals(new long[] {now - 1000L}, MATCH.recentTimes(old, now));
    }

    @Test
    public void recentUseWeighsMoreThanOldUse() {
        long now = 10_000_000L;
        assertEquals(10.0, MATCH.recencyWeight(new long[] {now - 14 * 60_000L}, now), 1e-9);
        assertEquals(1 / 1.9, MATCH.recencyWeight(new long[] {now - 30 * 60_000L}, now), 1e-9);
        assertEquals(10.0 + 1 / 1.9, MATCH.recencyWeight(new long[] {now, now - 30 * 60_000L}, now), 1e-9);
    }
}
