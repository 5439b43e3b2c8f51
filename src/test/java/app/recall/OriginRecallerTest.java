package app.recall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.search.recall.MatchItem;

import com.mi.selletec.common.component.recall.MatchType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.mi.globalminusscreen.AppTestRunner;

/** The local search's scoring of app and shortcut names against a typed query. */
@RunWith(AppTestRunner.class)
public class OriginRecallerTest {

    /** An app or shortcut as the search hands it in: its title, and the score the recaller sets. */
    static class Item implements MatchItem {
        final String title;
        double score;

        Item(String title) {
            this.title = title;
        }

        @Override public String getGroupByString() { return title; }
        @Override public double getMatchScore() { return score; }
        @Override public String getMatchTitle() { return title; }
        @Override public String getUniqueString() { return title; }
        @Override public void setMatchScore(double score) { this.score = score; }
        @Override public void setMatchType(MatchType matchType) { }
    }

    private static List<String> titles(List<MatchItem> items) {
        List<String> titles = new ArrayList<>();
        for (MatchItem item : items) {
            titles.add(item.getMatchTitle());
        }
        return titles;
    }

    @Test
    public void initialsRankAbovePrefixesAboveLooseMatchesAndWeakMatchesAreDropped() {
        OriginRecaller apps = new OriginRecaller("algorithm_app_origin", true);
        List<MatchItem> items = List.of(new Item("Maps"), new Item("Google Play Store"), new Item("Calculator"),
                new Item("PhotoShop"), new Item("Pstore"), new Item("Spotify"), new Item("Psalm Study"));
        List<MatchItem> found = apps.query("ps", items);
        assertEquals(List.of("PhotoShop", "Psalm Study", "Google Play Store", "Pstore", "Maps"), titles(found));
        assertEquals(100.0, found.get(0).getMatchScore(), 1e-6);
        assertEquals(100.0, found.get(1).getMatchScore(), 1e-6);
        assertEquals(80.0, found.get(2).getMatchScore(), 1e-6);
        assertEquals(10.0, found.get(3).getMatchScore(), 1e-6);
        assertEquals(4 / 7.0, found.get(4).getMatchScore(), 1e-6);
    }

    @Test
    public void longerQueryIsScoredOnlyAmongTheHitsOfTheShorterOneUntilStart() {
        OriginRecaller apps = new OriginRecaller("algorithm_app_origin", true);
        apps.query("ph", List.of(new Item("Photos")));
        List<MatchItem> both = List.of(new Item("Photos"), new Item("Phone"));
        assertEquals(List.of("Photos"), titles(apps.query("pho", both)));
        apps.start();
        assertEquals(2, apps.query("pho", both).size());
    }

    @Test
    public void shortcutQueryWithASpaceScoresItsLengthWhenTheTitleHoldsIt() {
        OriginRecaller shortcuts = new OriginRecaller("algorithm_shortcut_origin", true);
        List<MatchItem> found = shortcuts.query("my home", List.of(new Item("Navigate to My Home"), new Item("Home")));
        assertEquals(List.of("Navigate to My Home"), titles(found));
        assertEquals(7.0, found.get(0).getMatchScore(), 1e-6);
        assertTrue(new OriginRecaller("other", true).query("ps", found).isEmpty());
    }
}
