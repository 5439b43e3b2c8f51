/*
 * Replaces a ViewPager's private scroller through reflection with one that ignores requested
 * durations and always uses a fixed one, so paging animations run for a set time.
 */
package com.xiaomi.miglobaladsdk.internal.widget;

import android.content.Context;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ScrollerInjector {

    // Swaps the holder's scroller for one that always scrolls with the given duration.
    public static void injectScroller(Context context, ViewPager scrollHolder, int durationMillis) {
        try {
            // Relies on the field being named mScroller; if the lookup or assignment fails, the
            // stack trace is printed and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(scrollHolder, new DurationScroller(context, durationMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class DurationScroller extends Scroller {
        public int duration;

        public DurationScroller(Context context, int duration) {
            super(context);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The caller's duration is discarded in favour of the stored one.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
