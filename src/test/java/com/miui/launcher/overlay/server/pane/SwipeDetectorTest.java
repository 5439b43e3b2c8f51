package com.miui.launcher.overlay.server.pane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.mi.globalminusscreen.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The overlay pane's swipe tracking: when a drag starts, what it reports, and how it settles. */
@RunWith(AppTestRunner.class)
public class SwipeDetectorTest {

    /** Records the pane's callbacks. */
    static class Recorder implements SwipeDetector.Listener {
        final List<String> calls = new ArrayList<>();

        @Override public void onSettled(float velocity, boolean fling) { calls.add("settled " + velocity + " " + fling); }
        @Override public void onDrag(float displacement) { calls.add("drag " + displacement); }
        @Override public void onDragStart() { calls.add("start"); }
    }

    private final Recorder recorder = new Recorder();

    /** A detector along x that takes positive swipes only. */
    private SwipeDetector positiveSwipes() {
        SwipeDetector detector = new SwipeDetector(RuntimeEnvironment.getApplication(), recorder, SwipeDetector.verticalAxis);
        detector.swipeDirections = 2;
        return detector;
    }

    private static void touch(SwipeDetector detector, int action, long time, float x) {
        MotionEvent event = MotionEvent.obtain(0, time, action, x, 100f, 0);
        detector.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragStartsPastTheSlopInAnEnabledDirectionAndIsReportedFromTheSlop() {
        SwipeDetector detector = positiveSwipes();
        float slop = detector.touchSlop;
        touch(detector, MotionEvent.ACTION_DOWN, 0, 100f);
        touch(detector, MotionEvent.ACTION_MOVE, 10, 100f - slop - 10f);
        touch(detector, MotionEvent.ACTION_MOVE, 20, 100f + slop / 2);
        assertTrue(recorder.calls.isEmpty());
        touch(detector, MotionEvent.ACTION_MOVE, 30, 100f + slop + 10f);
        assertEquals(List.of("start", "drag 10.0"), recorder.calls);
    }

    @Test
    public void releaseSettlesTheDragAsAFlingOnlyAboveOnePixelPerMillisecond() {
        SwipeDetector fast = positiveSwipes();
        touch(fast, MotionEvent.ACTION_DOWN, 0, 100f);
        touch(fast, MotionEvent.ACTION_MOVE, 10, 150f);
        touch(fast, MotionEvent.ACTION_UP, 10, 150f);
        assertEquals("settled 5.0 true", recorder.calls.get(recorder.calls.size() - 1));

        SwipeDetector slow = positiveSwipes();
        touch(slow, MotionEvent.ACTION_DOWN, 0, 100f);
        touch(slow, MotionEvent.ACTION_MOVE, 1000, 150f);
        touch(slow, MotionEvent.ACTION_UP, 1000, 150f);
        assertEquals("settled 0.05 false", recorder.calls.get(recorder.calls.size() - 1));
    }

    @Test
    public void settleTakesLongerForSlowerSwipesAndAtLeast100Ms() {
        assertEquals(150L, SwipeDetector.computeSettleDuration(8f, 0.5f));
        assertEquals(600L, SwipeDetector.computeSettleDuration(1f, 1f));
        assertEquals(100L, SwipeDetector.computeSettleDuration(100f, 0.1f));
    }
}
