/*
 * Pager listener that keeps a detail fragment's date window in step with page swipes. Only page
 * selection does work: it compares the new page with the fragment's stored currentPosition, tells
 * the fragment about a -1 or +1 move, and shifts the JulianDayCounter's start day one step in that
 * direction. It then records the new position and its offset from defaultPosition.
 */
package app.health.detail;

import androidx.viewpager.widget.ViewPager;

import com.mi.globalminusscreen.service.health.base.BaseDetailFragment;
import com.miui.ixnefen.block.core.MethodRecorder;

import julianday.JulianDayCounter;

public final class DetailPageChangeListener implements ViewPager.OnPageChangeListener {
    public final BaseDetailFragment fragment;

    public DetailPageChangeListener(BaseDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        MethodRecorder.i(11183);
        MethodRecorder.o(11183);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        MethodRecorder.i(11181);
        MethodRecorder.o(11181);
    }

    @Override
    public final void onPageSelected(int position) {
        MethodRecorder.i(11182);
        BaseDetailFragment detailFragment = this.fragment;
        int previousPosition = detailFragment.currentPosition;
        // Only the direction counts, so a jump of several pages still moves one step; reselecting
        // the same page just refreshes position and offset.
        if (position < previousPosition) {
            detailFragment.onPageChanged(-1);
            JulianDayCounter counter = detailFragment.dateController;
            // Example: startDay 100 and step 7 become 93 on a backward swipe; the compound
            // assignment updates the field before setStartDay gets the same value.
            counter.setStartDay(counter.startDay -= counter.step);
        } else if (position > previousPosition) {
            detailFragment.onPageChanged(1);
            JulianDayCounter counter = detailFragment.dateController;
            counter.setStartDay(counter.startDay += counter.step);
        }

        detailFragment.currentPosition = position;
        // Example: defaultPosition 10 and position 8 give offset 2; the default page gives 0.
        detailFragment.fragmentOffset = detailFragment.defaultPosition - position;
        MethodRecorder.o(11182);
    }
}
