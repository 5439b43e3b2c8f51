/*
 * Supplies the RemoteViews for a video widget's collection view. onDataSetChanged loads the local
 * video items from VideoWidgetHelper and can optionally slice them. It replaces videosList only
 * when isSameList finds a difference, and then resets the static page state on
 * VideosWidgetProvider. getCount and getViewAt show a page of two items, offset by
 * VideosWidgetProvider.pageIndex, and each item gets a title, a formatted duration, images and a
 * fill-in intent with the video's details. Overridable hooks such as getFirstIndex, getMaxItems
 * and isSublistEnabled return fixed defaults here, and each method other than the constructor
 * brackets its body with MethodRecorder.i and .o using the same id on every return path.
 */
package videos.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider;
import com.mi.globalminusscreen.service.videos.data.ServerVideoItems;
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.util.AppUtils;
import app.util4.DeviceUtils2;
import app.util4.Logger2;

/// 用于为视频小部件提供数据：首页/下一个页面
public class VideosRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * SimpleDateFormat is not thread-safe, so formatDuration locks each shared instance while it
     * sets the time zone and formats.
     */
    public static final SimpleDateFormat HOUR_MINUTE_SECOND_FORMAT = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat MINUTE_SECOND_FORMAT = new SimpleDateFormat("mm:ss");
    public final PAApplication context;
    /**
     * Pixel padding read from resources in the constructor; nothing else in this class reads it.
     */
    public int itemPadding;
    /**
     * The constructor replaces it with the intent's widget id, onDestroy sets it back to -1, and
     * each fill-in intent carries it.
     */
    public int appWidgetId = -1;
    /**
     * Backing list for getCount and getViewAt. Only onDataSetChanged changes its contents, and the
     * list object itself is never replaced.
     */
    public final ArrayList videosList = new ArrayList();

    /**
     * Two lists are equal when they are the same object, or when they have the same size and each
     * pair at the same index has equal docids. When that docid is empty or "null" in any case, the
     * titles must match too. For example, two items with docid "null" and titles "A" and "B"
     * differ, while two items with docid "x" and different titles count as equal.
     */
    public static boolean isSameList(List oldList, List newList) {
        MethodRecorder.i(13569);
        if (oldList == newList) {
            MethodRecorder.o(13569);
            return true;
        } else if (oldList.size() != newList.size()) {
            MethodRecorder.o(13569);
            return false;
        } else {
            for (int i = 0; i < oldList.size(); i++) {
                ServerVideoItems.DocsBean oldItem = (ServerVideoItems.DocsBean) oldList.get(i);
                ServerVideoItems.DocsBean newItem = (ServerVideoItems.DocsBean) newList.get(i);
                if (!TextUtils.equals(oldItem.getDocid(), newItem.getDocid())) {
                    MethodRecorder.o(13569);
                    return false;
                }
                if ((TextUtils.isEmpty(oldItem.getDocid()) || "null".equalsIgnoreCase(oldItem.getDocid())) && !TextUtils.equals(oldItem.getTitle(), newItem.getTitle())) {
                    MethodRecorder.o(13569);
                    return false;
                }
            }
            MethodRecorder.o(13569);
            return true;
        }
    }

    /**
     * Reads the item padding and widget id once; a missing id extra yields
     * AppWidgetManager.INVALID_APPWIDGET_ID.
     */
    public VideosRemoteViewsFactory(PAApplication context, Intent intent) {
        this.context = context;
        this.itemPadding = context.getResources().getDimensionPixelOffset(R.dimen.videos_item_padding);
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public final void onCreate() {
        MethodRecorder.i(13566);
        Logger2.debug(getLogTag(), "onCreate");
        MethodRecorder.o(13566);
    }

    /**
     * Tag for this class's lifecycle and view logs; the loading steps in onDataSetChanged log
     * under the fixed default tag instead.
     */
    public String getLogTag() {
        MethodRecorder.i(13584);
        MethodRecorder.o(13584);
        return "Videos-Factory-Default";
    }

    /**
     * Refreshes videosList from local storage. It returns without touching the list while
     * needsPrivacyFlow is true. It also keeps the previous items when the local list is null or
     * empty.
     */
    @Override
    public void onDataSetChanged() {
        MethodRecorder.i(13567);
        Logger2.debug(getLogTag(), "onDataSetChanged: " + DeviceUtils2.getCachedRegion());
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.error(getLogTag(), "onDataSetChanged: need agree privacy.");
            MethodRecorder.o(13567);
            return;
        }

        int pageIndex = VideosWidgetProvider.pageIndex;
        // 重新加载所有
        MethodRecorder.i(13568);
        VideoWidgetHelper.getInstance();
        // Loaded from the index given by getFirstIndex.
        List localList = VideoWidgetHelper.getLocalVideoItems(getFirstIndex());
        Logger2.debug("Videos-Factory-Default", "loadVideos: from local, size "
                + (localList == null ? "empty" : String.valueOf(localList.size())));
        if (localList != null && isSublistEnabled()) {
            int start = getStartIndex();
            int lastIndex = localList.size() - 1;
            int pageSize = getPageSize();
            // The end is capped at the list's last index, and the bounds check skips slicing
            // instead of throwing. With 10 items, start 0 and page size 4, end is min(9, 4) = 4
            // and subList(0, 4) keeps four items. With 3 items, end is min(2, 4) = 2, which keeps
            // items 0 and 1.
            int end = Math.min(lastIndex, getStartIndex() + pageSize);
            if (start >= 0 && end <= localList.size() && start <= end) {
                Logger2.debug("Videos-Factory-Default", "loadVideos: sublist, start " + start + ", end " + end);
                localList = localList.subList(start, end);
            }
        }
        MethodRecorder.o(13568);
        List subList = localList;
        if (subList != null && !subList.isEmpty()) {
            ArrayList videos = videosList;
            // The list and page state change only when the content differs, so a refresh with the
            // same docids keeps the current page.
            if (!isSameList(subList, videos)) {
                videos.clear();
                videos.addAll(subList);
                // The page count is the capped item count divided by two, rounded down: 10 items
                // with a cap of 10 give 5 pages, and 7 items give 3.
                int itemSize = Math.min(videos.size(), getMaxItems());
                VideosWidgetProvider.pageCount = itemSize / 2;
                // pageIndex is static state on VideosWidgetProvider and restarts at the first page
                // whenever the list changes.
                VideosWidgetProvider.pageIndex = 0;
            }
        }
        MethodRecorder.o(13567);
    }

    /**
     * Turns milliseconds into "HH:mm:ss" from one hour up and into "mm:ss" below that. It formats
     * in GMT so the value reads as elapsed time rather than a local clock time. For example,
     * 125000 ms gives "02:05" and 3725000 ms gives "01:02:05".
     */
    public static final String formatDuration(long duration) {
        MethodRecorder.i(13575);
        String format;
        if (duration >= 3600000) {
            synchronized (HOUR_MINUTE_SECOND_FORMAT) {
                HOUR_MINUTE_SECOND_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+00:00:00"));
                format = HOUR_MINUTE_SECOND_FORMAT.format(duration);
            }
            MethodRecorder.o(13575);
            return format;
        } else {
            synchronized (MINUTE_SECOND_FORMAT) {
                MINUTE_SECOND_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                format = MINUTE_SECOND_FORMAT.format(duration);
            }
            MethodRecorder.o(13575);
            return format;
        }
    }

    @Override
    public final void onDestroy() {
        MethodRecorder.i(13572);
        Logger2.debug(getLogTag(), "onDestroy");
        this.appWidgetId = -1;
        MethodRecorder.o(13572);
    }

    /**
     * Index passed to VideoWidgetHelper.getLocalVideoItems.
     */
    public int getFirstIndex() {
        MethodRecorder.i(13570);
        MethodRecorder.o(13570);
        return 0;
    }

    /**
     * Cap on the items that getViewAt can reach and that pageCount counts.
     */
    public int getMaxItems() {
        MethodRecorder.i(13571);
        MethodRecorder.o(13571);
        return 10;
    }

    /**
     * At most two items show at once, however many are loaded.
     */
    @Override
    public int getCount() {
        MethodRecorder.i(13573);
        int dataCount = videosList.size();
        Logger2.debug(getLogTag(), "getCount : " + dataCount);
        int result = Math.min(2, dataCount);
        MethodRecorder.o(13573);
        return result;
    }

    /**
     * Builds the item at the given position on the current page; with pageIndex 1, position 0 maps
     * to list index 2. An index beyond the loaded or capped items resets pageIndex to 0 and
     * returns the item layout with nothing set.
     */
    @Override
    public RemoteViews getViewAt(int position) {
        MethodRecorder.i(13574);
        String title, source;
        PAApplication appContext = this.context;
        RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.miuiwidget_tab_videos_item);
        boolean isDebug = Logger2.isDebugEnabled();
        ArrayList videos = videosList;
        if (isDebug) {
            Logger2.info(getLogTag(), "getViewAt called: pageIndex = " + VideosWidgetProvider.pageIndex + ", mVideosDataList size is " + videos.size());
        }
        int actualPosition = position + (VideosWidgetProvider.pageIndex * 2);
        if (actualPosition < Math.min(videos.size(), getMaxItems())) {
            ServerVideoItems.DocsBean docsBean = (ServerVideoItems.DocsBean) videos.get(actualPosition);
            if (Logger2.isDebugEnabled()) {
                Logger2.info(getLogTag(), "getViewAt " + position + ", actual position " + actualPosition + ", title = " + docsBean.getTitle());
            }
            title = docsBean.getTitle();
            remoteViews.setTextViewText(R.id.tv_title, title);
            long duration = docsBean.getDurationPageList();
            // The item's duration is treated as seconds and multiplied by 1000, because
            // formatDuration works in milliseconds.
            String videoDurationText = formatDuration(duration * 1000);
            remoteViews.setTextViewText(R.id.tv_duration, videoDurationText);
            // The content description is the spoken form of the duration followed by the title.
            remoteViews.setContentDescription(R.id.fl_container, formatDurationText(appContext, videoDurationText) + docsBean.getTitle());
            List<String> imgs = docsBean.getImgs();
            // An empty image list gives an empty VideosImage extra and no cover request.
            String imgUrl = VideoWidgetHelper.isCollectionEmpty(imgs) ? "" : imgs.get(0);
            if (!VideoWidgetHelper.isCollectionEmpty(imgs)) {
                // The cover at its own size with rounded corners, like the logo below; no fact says how
                // the corner shadow and the item padding were drawn, so they are not.
                app.util.ImageUtil.displayWidgetUrlImage(imgUrl, PAApplication.getInstance(), R.id.iv_cover, remoteViews,
                        com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL,
                        appContext.getResources().getDimensionPixelOffset(R.dimen.videos_item_image_corner_radius));
            }
            String logoUrl = docsBean.getSourceIcon();
            app.util.ImageUtil.displayWidgetUrlImage(logoUrl, PAApplication.getInstance(), R.id.iv_logo, remoteViews,
                    appContext.getResources().getDimensionPixelOffset(R.dimen.videos_icon_size),
                    appContext.getResources().getDimensionPixelOffset(R.dimen.videos_icon_size),
                    360);
            source = docsBean.getSource();
            Intent fillInIntent = new Intent();
            fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            fillInIntent.putExtra("VideosSource", source);
            fillInIntent.putExtra("VideosImage", imgUrl);
            fillInIntent.putExtra("VideosTitle", docsBean.getTitle());
            fillInIntent.putExtra("VideosUrl", docsBean.getUrl());
            // item_position holds the position within the page, not actualPosition.
            fillInIntent.putExtra("item_position", String.valueOf(position));
            AppUtils.setFillInIntentSafely(remoteViews, R.id.fl_container, fillInIntent, "video");
        } else {
            VideosWidgetProvider.pageIndex = 0;
            Logger2.error(getLogTag(), "position = " + position + ", actualPosition" + actualPosition + ", data size = " + videos.size());
        }
        MethodRecorder.o(13574);
        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        MethodRecorder.i(13577);
        Logger2.debug(getLogTag(), "getLoadingView");
        // A single placeholder image is shown while an item is still being built.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.video_placeholder_item_layout);
        remoteViews.setImageViewResource(R.id.placeholder, R.drawable.videos_placeholder);
        MethodRecorder.o(13577);
        return remoteViews;
    }

    @Override
    public int getViewTypeCount() {
        MethodRecorder.i(13578);
        MethodRecorder.o(13578);
        return 1;
    }

    /**
     * Ids are the positions, and hasStableIds reports them as stable.
     */
    @Override
    public final long getItemId(int position) {
        MethodRecorder.i(13579);
        MethodRecorder.o(13579);
        return (long) position;
    }

    @Override
    public final boolean hasStableIds() {
        MethodRecorder.i(13580);
        MethodRecorder.o(13580);
        return true;
    }

    /**
     * Splits a formatted duration on ':' and interleaves the localized unit strings. "01:02:05"
     * becomes 01, hour, 02, minute, 05, second, and "02:05" becomes 02, minute, 05, second. With
     * more than three parts, nothing is appended.
     */
    public static final String formatDurationText(Context context, String duration) {
        MethodRecorder.i(13576);
        StringBuilder resultBuilder;
        String[] parts = duration.split(":");
        resultBuilder = new StringBuilder();
        String hour = context.getResources().getString(R.string.videos_duration_hour);
        String minute = context.getResources().getString(R.string.videos_duration_minute);
        String second = context.getResources().getString(R.string.videos_duration_second);
        switch (parts.length) {
            case 3:
                resultBuilder.append(parts[0]);
                resultBuilder.append(hour);
                resultBuilder.append(parts[1]);
                resultBuilder.append(minute);
                resultBuilder.append(parts[2]);
                resultBuilder.append(second);
                break;
            case 2:
            case 1:
                resultBuilder.append(parts[0]);
                resultBuilder.append(minute);
                resultBuilder.append(parts[1]);
                resultBuilder.append(second);
                break;
        }
        String result = resultBuilder.toString();
        MethodRecorder.o(13576);
        return result;
    }

    /**
     * Start of the optional slice in onDataSetChanged; it is read only when isSublistEnabled
     * returns true.
     */
    public int getStartIndex() {
        MethodRecorder.i(13582);
        MethodRecorder.o(13582);
        return 0;
    }

    /**
     * Slice length added to the start index, with the end capped at the list's last index.
     */
    public int getPageSize() {
        MethodRecorder.i(13583);
        MethodRecorder.o(13583);
        return 4;
    }

    /**
     * False here, so this class always uses the whole local list.
     */
    public boolean isSublistEnabled() {
        MethodRecorder.i(13581);
        MethodRecorder.o(13581);
        return false;
    }
}
