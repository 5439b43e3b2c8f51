/*
 * Builds the 4x2 video widget for styles 311 to 333, which share one item, tips and loading layout
 * and one set of dimensions. The style is used as the first index, which selects the local video
 * source and also drives resizeEnabled. fillExtraViews shows or hides five decorations for each
 * item, depending on the style. onDataSetChanged refreshes the inherited videosList with one page
 * of four local items, reading and resetting the static VideosWidgetProvider.pageIndex. It skips
 * loading entirely while the privacy flow is still needed.
 */
package videos.widget;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Intent;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider;
import com.mi.globalminusscreen.service.videos.data.ServerVideoItems;
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;

import app.util4.DeviceUtils2;
import logging.WidgetLog;
import app.util3.AppUtils;

/**
 * Styles 311, 312, 322, 323, 332 and 333.
 */
public final class VideosNewScroll42Factory extends VideoRemoteViewsFactory {
    /**
     * One tag serves all six styles, whereas the other factories vary the tag by style.
     */
    private static final String TAG = "Videos-Factory-NewScroll42-G4";
    /**
     * The raw style value, passed through unchanged as the first index.
     */
    private final int style;

    public VideosNewScroll42Factory(@NonNull PAApplication context, @NonNull Intent intent, int style) {
        super(context, intent);
        this.style = style;
        // Replaces the inherited item padding with the dp_6 dimension, which getPlaceholderHeight
        // returns.
        itemPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_6);
    }

    @NonNull
    @Override
    public final String getLogTag() {
        MethodRecorder.i(4250);
        MethodRecorder.o(4250);
        return TAG;
    }

    /**
     * Returns the style itself, e.g. 323, so onDataSetChanged asks VideoWidgetHelper for that
     * style's local items.
     */
    @Override
    public final int getFirstIndex() {
        MethodRecorder.i(4254);
        MethodRecorder.o(4254);
        return style;
    }

    /**
     * Sets the visibility of the logo, indicator line, press nav, video mark and right nav views
     * for each item. Style 311 hides all five, and each other style shows the logo plus exactly
     * one more view. An unknown style matches no case and changes nothing.
     */
    @Override
    public final void fillExtraViews(RemoteViews view, ServerVideoItems.DocsBean data, int position) {
        MethodRecorder.i(4255);
        MethodRecorder.i(4256);
        switch (style) {
            case 311: {
                view.setViewVisibility(R.id.iv_miui_logo, GONE);
                view.setViewVisibility(R.id.indicator_line, GONE);
                view.setViewVisibility(R.id.press_nav, GONE);
                view.setViewVisibility(R.id.iv_video_mark, GONE);
                view.setViewVisibility(R.id.iv_nav_right, GONE);
                break;
            }
            case 312: {
                view.setViewVisibility(R.id.iv_miui_logo, VISIBLE);
                view.setViewVisibility(R.id.indicator_line, GONE);
                view.setViewVisibility(R.id.press_nav, GONE);
                view.setViewVisibility(R.id.iv_video_mark, GONE);
                view.setViewVisibility(R.id.iv_nav_right, GONE);
                break;
            }
            case 322: {
                view.setViewVisibility(R.id.iv_miui_logo, VISIBLE);
                view.setViewVisibility(R.id.indicator_line, VISIBLE);
                view.setViewVisibility(R.id.press_nav, GONE);
                view.setViewVisibility(R.id.iv_video_mark, GONE);
                view.setViewVisibility(R.id.iv_nav_right, GONE);
                break;
            }
            case 323: {
                view.setViewVisibility(R.id.iv_miui_logo, VISIBLE);
                view.setViewVisibility(R.id.indicator_line, GONE);
                view.setViewVisibility(R.id.press_nav, VISIBLE);
                view.setViewVisibility(R.id.iv_video_mark, GONE);
                view.setViewVisibility(R.id.iv_nav_right, GONE);
                break;
            }
            case 332: {
                view.setViewVisibility(R.id.iv_miui_logo, VISIBLE);
                view.setViewVisibility(R.id.indicator_line, GONE);
                view.setViewVisibility(R.id.press_nav, GONE);
                view.setViewVisibility(R.id.iv_video_mark, VISIBLE);
                view.setViewVisibility(R.id.iv_nav_right, GONE);
                // Only position 0 gets the first mark; positions 1 and up get the second.
                if (position == 0) {
                    view.setImageViewResource(R.id.iv_video_mark, R.drawable.videos_item_mark_first);
                } else {
                    view.setImageViewResource(R.id.iv_video_mark, R.drawable.videos_item_mark_second);
                } 
                break;
            }
            case 333: {
                view.setViewVisibility(R.id.iv_miui_logo, VISIBLE);
                view.setViewVisibility(R.id.indicator_line, GONE);
                view.setViewVisibility(R.id.press_nav, GONE);
                view.setViewVisibility(R.id.iv_video_mark, GONE);
                view.setViewVisibility(R.id.iv_nav_right, VISIBLE);
                // Positions 0 to 3 get the blue, red, green and yellow dots in that order; a
                // position of 4 or more matches no case and keeps whatever dot image the view
                // already had.
                switch (position) {
                    case 0: {
                        view.setImageViewResource(R.id.iv_nav_right, R.drawable.videos_ic_right_dot_blue);
                        break;
                    }
                    case 1: {
                        view.setImageViewResource(R.id.iv_nav_right, R.drawable.videos_ic_right_dot_red);
                        break;
                    }
                    case 2: {
                        view.setImageViewResource(R.id.iv_nav_right, R.drawable.videos_ic_right_dot_green);
                        break;
                    }
                    case 3: {
                        view.setImageViewResource(R.id.iv_nav_right, R.drawable.videos_ic_right_dot_yellow);
                        break;
                    }
                }
                break;
            }
        }
        MethodRecorder.o(4256);
        MethodRecorder.o(4255);
    }

    /**
     * The same videos_layout_size2_width is used for every style; 4253 is passed on to
     * AppUtils.getDimensionOffset along with the resource.
     */
    @Override
    public final int getPlaceholderWidth() {
        MethodRecorder.i(4253);
        return AppUtils.getDimensionOffset(context, R.dimen.videos_layout_size2_width, 4253);
    }

    @Override
    public final int getPlaceholderHeight() {
        MethodRecorder.i(4251);
        MethodRecorder.o(4251);
        return itemPadding;
    }

    /**
     * Uses videos_dp64 for every style.
     */
    @Override
    public final int getImageWidth() {
        MethodRecorder.i(4252);
        return AppUtils.getDimensionOffset(context, R.dimen.videos_dp64, 4252);
    }

    @Override
    public final int getItemLayoutId() {
        MethodRecorder.i(4247);
        MethodRecorder.o(4247);
        return R.layout.videos_layout_item_4_2;
    }

    @Override
    public final int getTipsLayoutId() {
        MethodRecorder.i(4248);
        MethodRecorder.o(4248);
        return R.layout.item_video_style_scrollable_new_42_scrollbar_no_more;
    }

    @Override
    public final int getLoadingLayoutId() {
        MethodRecorder.i(4249);
        MethodRecorder.o(4249);
        return R.layout.videos_layout_loading_4_2;
    }

    /**
     * resizeEnabled is recomputed first, then the privacy check decides whether any videos are
     * read at all. When consent is still needed, the method only logs an error and leaves
     * videosList as it was.
     */
    @Override
    public final void onDataSetChanged() {
        MethodRecorder.i(4257);
        // Set even when the privacy flow blocks loading below.
        resizeEnabled = VideoWidgetHelper.isSourceVideoPool(getFirstIndex());
        WidgetLog.i(TAG, "onDataSetChanged: " + DeviceUtils2.getCachedRegion());
        if (!PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.i(4258);
            VideoWidgetHelper.getInstance();
            // Local items for this style; a null list and an empty list are handled alike below.
            List<ServerVideoItems.DocsBean> localList = VideoWidgetHelper.getLocalVideoItems(getFirstIndex());
            ArrayList<ServerVideoItems.DocsBean> newVideosList;
            if (localList != null && !localList.isEmpty()) {
                // Four videos per page; start over at the first page once the index runs past the full pages.
                int pageCount = localList.size() / 4;
                // Example: 10 local items give a pageCount of 2, so a pageIndex of 2 resets to 0,
                // and a pageIndex of 1 gives firstIndex 4 and items 4 to 7. With only 3 items
                // pageCount is 0, so pageIndex always resets to 0 and the page holds those 3
                // items.
                if (VideosWidgetProvider.pageIndex >= pageCount) {
                    // Writes the static field itself, so the reset carries over to later calls.
                    VideosWidgetProvider.pageIndex = 0;
                }
                int firstIndex = VideosWidgetProvider.pageIndex * 4;
                // The subList view is copied into a new ArrayList so the page no longer depends on
                // localList, and Math.min caps the end at the list size.
                newVideosList = new ArrayList<>(localList.subList(firstIndex, Math.min(firstIndex + 4, localList.size())));
                WidgetLog.i(TAG, "loadVideos: from local, page_index " + VideosWidgetProvider.pageIndex
                        + ", firstIndex " + firstIndex
                        + ", localList size " + localList.size()
                        + ", resultList size " + newVideosList.size());
                MethodRecorder.o(4258);
            } else {
                MethodRecorder.o(4258);
                newVideosList = null;
            }
            WidgetLog.i(TAG, "onDataSetChanged: " + (newVideosList != null ? newVideosList.size() : "empty"));
            // An empty page, or one isSameList treats as unchanged, keeps the
            // current videosList.
            if (newVideosList == null || newVideosList.isEmpty() || isSameList(newVideosList, videosList)) {
                MethodRecorder.o(4257);
                return;
            }
            WidgetLog.i(TAG, "onDataSetChanged: clear and readded");
            // Clears and refills the existing videosList object in place rather than assigning a
            // new list.
            videosList.clear();
            videosList.addAll(newVideosList);
            MethodRecorder.o(4257);
            return;
        }
        WidgetLog.e(TAG, "onDataSetChanged: need agree privacy.");
        MethodRecorder.o(4257);
    }

    /**
     * No image preparation is done for these styles.
     */
    @Override
    public final void prepareImages() {
        MethodRecorder.i(4259);
        MethodRecorder.o(4259);
    }
}
