package app.recall;

import static org.junit.Assert.assertEquals;

import app.search.recall.MatchItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.mi.globalminusscreen.AppTestRunner;

/** The local search's vocabulary match: items whose title or unique string is a keyword of the query. */
@RunWith(AppTestRunner.class)
public class VocabularyRecallerTest {

    @Test
    public void matchedItemsScoreByHowMuchOfTheTitleTheQueryCoversAndAnEmptyTitleStillScores() {
        VocabularyRecaller recaller = new VocabularyRecaller("algorithm_common_vocabulary", true);
        MatchItem camera = new OriginRecallerTest.Item("Camera");
        MatchItem untitled = new OriginRecallerTest.Item("") {
            @Override public String getUniqueString() { return "cam"; }
        };
        List<MatchItem> found = recaller.matchItems("cam", new ArrayList<>(List.of("camera", "cam")), List.of(camera, untitled));

        assertEquals(List.of(camera, untitled), found);
        assertEquals(3.45, camera.getMatchScore(), 1e-6);
        assertEquals(3.7, untitled.getMatchScore(), 1e-6);
    }
}
