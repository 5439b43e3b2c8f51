package mi;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bumptech.glide.PrefHelpers;

import java.util.Calendar;

/**
 * Limits the app-recommend cards' display animation (the nudge that shows a card's list can
 * scroll): it plays at most {@link #MAX_DISPLAY_TIMES} times a day, one play every
 * {@link #DISPLAY_DELAY} ms while a card stays exposed. The day's count is kept in the app's
 * preference store and starts again at 0 on a new day or when the user switches the cards.
 */
public final class ExposeLimiter {
    public static final int MAX_DISPLAY_TIMES = 3;
    public static final long DISPLAY_DELAY = 5000L;
    private static final String KEY_DAY = "app_recommend_display_day";
    private static final String KEY_COUNT = "app_recommend_display_count";

    private static int displayCount;

    private ExposeLimiter() {
    }

    private static int today() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    /** Reads today's count from the store; a count saved on another day reads as 0. */
    public static synchronized void loadDisplayCount() {
        displayCount = PrefHelpers.getInt(KEY_DAY, 0) == today() ? PrefHelpers.getInt(KEY_COUNT, 0) : 0;
    }

    public static synchronized boolean isDisplayLimitReached() {
        return displayCount >= MAX_DISPLAY_TIMES;
    }

    /** Counts one play for today and saves it. */
    public static synchronized void increaseDisplayCount() {
        loadDisplayCount();
        displayCount++;
        PrefHelpers.putInt(KEY_DAY, today());
        PrefHelpers.putInt(KEY_COUNT, displayCount);
    }

    public static long getDisplayDelay() {
        return DISPLAY_DELAY;
    }

    /** Plays the nudge on {@code view}: out to the left by 24 dp and back, {@code times} times. */
    public static void playDisplayAnimation(View view, int times) {
        if (view == null || times <= 0) {
            return;
        }
        float distance = 24 * view.getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, -distance, 0f);
        animator.setDuration(600L);
        animator.setRepeatCount(times - 1);
        animator.start();
    }

    /** Clears today's count (the recommend-apps switch was moved). */
    public static synchronized void reset() {
        displayCount = 0;
        PrefHelpers.remove(KEY_DAY);
        PrefHelpers.remove(KEY_COUNT);
    }
}
