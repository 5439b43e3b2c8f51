package picker.viewholder;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.util4.TaskExecutor;

/**
 * The carousel pager's page callback. A drag by the user marks the page as swiped; each page
 * that is selected is reported, and reportCurrentItem posts the next auto-scroll (the pending one
 * is dropped first, so one timer runs).
 */
public final class PickerPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final PickerCarouselViewHolder holder;
    public final View itemView;

    public PickerPageChangeListener(PickerCarouselViewHolder holder, View itemView) {
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            holder.setStateFlag(false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        TaskExecutor.removeCallbacks(holder.getAutoScrollTask());
        holder.reportCurrentItem();
    }
}
