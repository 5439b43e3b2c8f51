/*
 * Configures a VideosNewScroll44Factory for one of two scrollable 4x4 video styles, chosen by the
 * index given at construction. Index 0 selects the style-22 layout, log tag and first index; any
 * other value selects style 23. The width and tips/loading layout overrides apply only when the
 * index is exactly 1. Values other than 0 and 1 therefore get style-23 item layouts but the
 * parent's sizes and tips and loading layouts. The parent constructor always receives 0 as its own
 * index.
 */
package videos.widget;

import android.content.Intent;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util3.AppUtils;
import com.mi.globalminusscreen.R;

public final class ScrollCardStyle extends VideosNewScroll44Factory {
    public final int styleIndex;

    public ScrollCardStyle(PAApplication application, Intent intent, int index) {
        super(application, intent, 0);
        this.styleIndex = index;
    }

    @Override
    public final int getFirstIndex() {
        // Maps index 0 to 22 and every other value to 23, matching the style number in the log tag
        // and layout names.
        switch (this.styleIndex) {
            case 0:
                MethodRecorder.i(4221);
                MethodRecorder.o(4221);
                return 22;
            default:
                MethodRecorder.i(4293);
                MethodRecorder.o(4293);
                return 23;
        }
    }

    @Override
    public final String getLogTag() {
        switch (this.styleIndex) {
            case 0:
                MethodRecorder.i(4220);
                MethodRecorder.o(4220);
                return "Videos-Factory-NewScroll44Style22";
            default:
                MethodRecorder.i(4292);
                MethodRecorder.o(4292);
                return "Videos-Factory-NewScroll44Style23";
        }
    }

    @Override
    public int getPlaceholderWidth() {
        // Only index 1 replaces the parent's width, reading the dimension resource through
        // AppUtils.getDimensionOffset.
        if (this.styleIndex == 1) {
            MethodRecorder.i(4296);
            return AppUtils.getDimensionOffset(
                    this.context, R.dimen.videos_item_new_4x4_img_height_184, 4296);
        }
        return super.getPlaceholderWidth();
    }

    @Override
    public int getImageWidth() {
        // Only index 1 replaces the image width, using the 113 dimension resource; other indexes
        // defer to the parent.
        if (this.styleIndex == 1) {
            MethodRecorder.i(4295);
            return AppUtils.getDimensionOffset(
                    this.context, R.dimen.videos_item_new_4x4_min_width_113, 4295);
        }
        return super.getImageWidth();
    }

    @Override
    public final int getItemLayoutId() {
        switch (this.styleIndex) {
            case 0:
                MethodRecorder.i(4219);
                MethodRecorder.o(4219);
                return R.layout.item_video_style_scrollable_new_44_style22;
            default:
                MethodRecorder.i(4289);
                MethodRecorder.o(4289);
                return R.layout.item_video_style_scrollable_new_44_style23;
        }
    }

    @Override
    public int getTipsLayoutId() {
        // Index 1 uses the 113x210 no-more layout; index 0 and any other value fall back to the
        // parent's layout.
        if (this.styleIndex == 1) {
            MethodRecorder.i(4290);
            MethodRecorder.o(4290);
            return R.layout.item_video_style_scrollable_new_44_no_more_113x210;
        }
        return super.getTipsLayoutId();
    }

    @Override
    public int getLoadingLayoutId() {
        // Index 1 uses the 113x210 loading layout; any other value falls back to the parent's
        // layout.
        if (this.styleIndex == 1) {
            MethodRecorder.i(4291);
            MethodRecorder.o(4291);
            return R.layout.item_video_style_scrollable_new_44_loading_113x210;
        }
        return super.getLoadingLayoutId();
    }

    @Override
    public final void prepareImages() {
        // Neither branch prepares any images; each only makes its MethodRecorder calls.
        switch (this.styleIndex) {
            case 0:
                MethodRecorder.i(4222);
                MethodRecorder.o(4222);
                break;
            default:
                MethodRecorder.i(4294);
                MethodRecorder.o(4294);
                break;
        }
    }
}
