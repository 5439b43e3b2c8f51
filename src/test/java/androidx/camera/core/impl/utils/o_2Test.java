package androidx.camera.core.impl.utils;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.mi.globalminusscreen.AppTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** The match ticker of the news page's live match cards (o_2 as MatchCardViewHolder.progressCalculator). */
@RunWith(AppTestRunner.class)
public class o_2Test {

    /** A ticker as NewsListFragment makes it: loaded now, the load took 1.5 s. */
    private static o_2 loadedNow() {
        return new o_2(SystemClock.elapsedRealtime(), 1500L);
    }

    @Test
    public void elapsedSecondsMoveOnByTheLoadTimeAndTheTimeSince() {
        o_2 ticker = loadedNow();
        assertEquals(61, ticker.a(60));
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        assertEquals(63, ticker.a(60));
    }

    @Test
    public void refreshIsDueWhenTheMatchReachesItsNextWholeMinute() {
        o_2 ticker = loadedNow();
        assertEquals(28500L, ticker.b(90));
        ShadowSystemClock.advanceBy(Duration.ofMillis(28500));
        assertEquals(60000L, ticker.b(90));
    }
}
