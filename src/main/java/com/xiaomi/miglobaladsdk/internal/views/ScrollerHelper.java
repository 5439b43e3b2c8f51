/*
 * Forces a ViewPager to animate page changes over a fixed time by swapping its private scroller
 * through reflection.
 */
package com.xiaomi.miglobaladsdk.internal.views;

import android.content.Context;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public abstract class ScrollerHelper {

    // Replaces the pager's scroller with one that always uses the given scroll duration.
    public static void injectScroller(Context context, ViewPager viewPager, int mov_mode) {
        try {
            // If the field is missing or inaccessible, the exception is only printed and the pager
            // keeps its own scroller.
            Field declaredField = ViewPager.class.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            declaredField.set(viewPager, new FixedDurationScroller(context, mov_mode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class FixedDurationScroller extends Scroller {

        int duration;

        public FixedDurationScroller(Context context, int mov_mode) {
            super(context);
            this.duration = mov_mode;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored: a page change asking for 250 ms still runs for
            // the stored value, e.g. 800 ms if mov_mode was 800.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
