/*
 * Shows shortcut entries in a five-column grid and reports how they are seen and clicked. Data
 * arrives through setData, which copies the list, stamps each item with the bundle from
 * getTrackBundle and hands it to ShortCutsAdapter; item clicks come back through
 * mShortCutsClickListener. Exposure is reported when callers ask for it. trackShortCutsShow
 * reports the card once per visit, while trackShortCutsElementsShow measures how much of the view
 * is visible and then, on a background thread, reports each item whose tracked info changed since
 * its last report. onEnter and onLeave reset this state so a later visit reports again.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.homepage.stack.StackLoopView;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil;
import com.mi.globalminusscreen.utiltools.util.CommonUtils;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.assistant.AssistStateManager;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.util4.ThemeConfigHelper;
import com.mi.globalminusscreen.R;

public class ShortCutsCardLinesView extends RecyclerView implements ShortcutsContentView {
    public static final String TAG = "ShortCutsCardLinesView";

    /**
     * Kept for building the adapter, loading the background drawable and running the privacy
     * checks.
     */
    private final Context mContext;

    private final int mShortcutStyle;
    private final int mPageIndex;

    /**
     * Offset added to an item's position to build its track id, so ids keep counting across pages.
     */
    private final int mTrackStartPos;

    /**
     * Null until the first non-empty setData, which replaces it with a CopyOnWriteArrayList copy.
     */
    private List<FunctionLaunch> mDataList;
    private ShortCutsAdapter mShortCutsAdapter;
    /**
     * Chooses the visibility thresholds in invokeElementsShowCheck.
     */
    private boolean mIsAppSuggestOpen;
    /**
     * Maps each track id to the info last reported for it. It is written from background tasks, so
     * it must tolerate concurrent access.
     */
    private final ConcurrentHashMap<String, String> mReportedShortcutsMap = new ConcurrentHashMap<>();
    /**
     * Set once the card-level show has been handled; cleared in onEnter and onLeave.
     */
    private boolean mHasValidExposure = false;

    private boolean mIsFromAIAssistant = false;

    public ShortCutsCardLinesView(Context context) {
        this(context, 0, 0, false);
    }

    public ShortCutsCardLinesView(Context context, boolean isFromAIAssistant) {
        this(context, 0, 0, isFromAIAssistant);
    }

    public ShortCutsCardLinesView(Context context, int pageIndex, int shortcutStyle, boolean isFromAIAssistant) {
        super(context);
        mContext = context;
        mPageIndex = pageIndex;
        mShortcutStyle = shortcutStyle;
        // Five items per page, so page 2 starts at 10, and its fourth item (position 3) is tracked
        // as shortcuts_13.
        mTrackStartPos = pageIndex * 5;
        mIsFromAIAssistant = isFromAIAssistant;
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        setFocusable(false);
        setFocusableInTouchMode(false);
        initView();

        // Taps on the grid itself rather than on an item are reported as blank clicks.
        setOnClickListener(view -> onBlankClick(view));
    }

    public int getPageIndex() {
        MethodRecorder.i(14448);
        int pageIndex = mPageIndex;
        MethodRecorder.o(14448);
        return pageIndex;
    }

    @Override
    public Bundle getTrackBundle() {
        MethodRecorder.i(14449);
        Bundle extras = new Bundle();
        extras.putInt("widget_style", mShortcutStyle);

        extras.putInt("shortcuts_row", mPageIndex + 1);
        extras.putString("shortcuts_test_type", PrefHelpers.getString("shortcuts_group_id", "0"));

        AssistAiOptionsUtil.ensureInitialized();
        MethodRecorder.o(14449);
        return extras;
    }

    @Override
    public void requestLayout() {
        MethodRecorder.i(14445);
        // In style 1, a StackLoopView parent has its animation turned off before each relayout.
        if (mShortcutStyle == 1) {
            ViewParent viewParent = getParent();
            if (viewParent instanceof StackLoopView) {
                ((StackLoopView) viewParent).setDoAnimation(false);
            }
        }
        super.requestLayout();
        MethodRecorder.o(14445);
    }

    private void initView() {
        MethodRecorder.i(14442);
        setBackground();
        if (mIsFromAIAssistant) {
            // Views opened from the AI assistant get vertical padding as well as horizontal.
            setPadding(getResources().getDimensionPixelSize(R.dimen.dp_16), getResources().getDimensionPixelSize(R.dimen.dp_14),
                    getResources().getDimensionPixelSize(R.dimen.dp_16), getResources().getDimensionPixelSize(R.dimen.dp_14));
        } else {
            setPadding(getResources().getDimensionPixelSize(R.dimen.dp_10), 0,
                    getResources().getDimensionPixelSize(R.dimen.dp_10), 0);
        }
        GridLayoutManager manager = new GridLayoutManager(mContext, 5);
        setLayoutManager(manager);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                MethodRecorder.i(14518);
                // Items after the first row get a top gap
                if (parent.getChildAdapterPosition(view) >= manager.getSpanCount()) {
                    outRect.top = getResources().getDimensionPixelSize(R.dimen.dp_12);
                }
                MethodRecorder.o(14518);
            }
        });
        // mDataList is still null here because the constructor calls this method; real items
        // arrive later through setData and setList.
        mShortCutsAdapter = new ShortCutsAdapter(mContext, mDataList);
        setAdapter(mShortCutsAdapter);
        mShortCutsAdapter.setOnItemClickListener(mShortCutsClickListener);
        MethodRecorder.o(14442);
    }

    @Override
    public void setIsAppSuggestOpen(boolean isAppSuggestOpen) {
        MethodRecorder.i(14457);
        mIsAppSuggestOpen = isAppSuggestOpen;
        MethodRecorder.o(14457);
    }

    @Override
    public void onEnter() {
        MethodRecorder.i(14443);
        Logger2.d(TAG, "onEnter.");
        // Only the card flag is reset. The per-item map is kept, so items already reported are not
        // reported again on re-entry.
        mHasValidExposure = false;
        MethodRecorder.o(14443);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollEnd() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onLeave() {
        MethodRecorder.i(14444);
        Logger2.d(TAG, "onLeave.");
        mReportedShortcutsMap.clear();
        mHasValidExposure = false;
        MethodRecorder.o(14444);
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Reports every item, starting from position 0.
     */
    private synchronized void trackFunctionLaunchesShow() {
        MethodRecorder.i(14451);
        trackFunctionLaunchesShow(0);
        MethodRecorder.o(14451);
    }

    /**
     * For each item from fromIndex on, builds trackInfo as the detail text plus a suffix: "more",
     * the package name or the item id. It reports the item only when that string differs from the
     * last one reported for the same track id. It is synchronized so overlapping background runs
     * cannot both pass the check and report twice.
     */
    private synchronized void trackFunctionLaunchesShow(int fromIndex) {
        MethodRecorder.i(14452);
        if (mShortCutsAdapter != null) {
            for (int i = fromIndex; i < mShortCutsAdapter.getItemCount(); i++) {
                FunctionLaunch item = mShortCutsAdapter.getItemOrNull(i);
                if (item != null) {
                    String trackId = "shortcuts_" + (mTrackStartPos + i);
                    String shortcutsDetail = item.getShortcutsDetail();
                    String trackInfo = shortcutsDetail;
                    if (item.isMoreIcon()) {
                        trackInfo += "more";
                    } else if (item.isApplication()) {
                        trackInfo += item.getPackageName();
                    } else if (item.getDrawableId() > 0) {
                        trackInfo += item.getId();
                    }

                    // TextUtils.equals treats a missing map entry as null, so the first sighting
                    // of a non-null trackInfo is always reported. Swapping the item at a position
                    // also triggers a report, because its string changes.
                    if (!TextUtils.equals(mReportedShortcutsMap.get(trackId), trackInfo)) {
                        mReportedShortcutsMap.put(trackId, trackInfo);
                        TrackReporter.trackPickerSearchEntryShowDetail(trackId, shortcutsDetail);
                        TrackReporter.trackGetAppsShortcutShow(item);
                        trackPreLoadShortCutsShow(item);
                    }
                }
            }
        }
        MethodRecorder.o(14452);
    }

    /**
     * Reports a widget click that carries an empty package and the element shortcuts_blank_0.
     */
    public void onBlankClick(View view) {
        EventRecorder.recordViewClick(view, "lambda$new$0");
        String position = String.valueOf(1);
        TrackReporter.trackWidgetClickDetail(getTrackBundle(), "ShortCutsCardView", position,
                null, "4_4", "", "app_vault", "shortcuts_blank_0", "native", null);
    }

    /**
     * Does not check for null. It is posted only by notifyDataSetChange, after that method's own
     * null check.
     */
    public void refreshAdapter() {
        mShortCutsAdapter.notifyDataSetChanged();
    }

    private void applyTrackExtras(FunctionLaunch item) {
        item.setTrackExtras(getTrackBundle());
    }

    /**
     * ratio is at least 0.3 here. With app suggest open, 0.8 reports all items and 0.5 reports
     * only positions 5 onward. With it closed, 0.5 reports all items and 0.4 reports nothing.
     */
    void invokeElementsShowCheck(float ratio) {
        if (mIsAppSuggestOpen) {
            if (ratio >= 0.7F) {
                trackFunctionLaunchesShow();
            } else {
                trackFunctionLaunchesShow(5);
            }
        } else if (ratio >= 0.5F) {
            trackFunctionLaunchesShow();
        }
    }

    /**
     * Only style 1 draws a background; other styles clear it. It runs again on a night-mode
     * change.
     */
    private void setBackground() {
        MethodRecorder.i(14454);
        if (mShortcutStyle == 1) {
            setBackground(mContext.getDrawable(2131233558));
        } else {
            setBackground(null);
        }
        MethodRecorder.o(14454);
    }

    /**
     * Adapter notifications must run on the main thread, so calls from other threads are posted
     * there through refreshAdapter.
     */
    public void notifyDataSetChange() {
        MethodRecorder.i(14456);
        if (mShortCutsAdapter != null) {
            if (TaskExecutor.isMainThread()) {
                mShortCutsAdapter.notifyDataSetChanged();
            } else {
                TaskExecutor.runOnMainThread(this::refreshAdapter);
            }
        }
        MethodRecorder.o(14456);
    }

    @Override
    public void setData(@NonNull List<FunctionLaunch> data) {
        MethodRecorder.i(14455);
        if (Logger2.isDebugEnabled()) {
            Logger2.d(TAG, "setData");
        }
        MethodRecorder.i(469);
        String uuid = ThemeConfigHelper.sessionId;
        MethodRecorder.o(469);
        if (data.isEmpty()) {
            MethodRecorder.o(14455);
            return;
        }
        // List.equals compares element by element, and on the first call mDataList is null, so
        // this test fails.
        if (data.equals(mDataList) && ShortCutsHelper.getInstance().isCurrentTheme(uuid)) {
            if (Logger2.isDebugEnabled()) {
                Logger2.d(TAG, "setData theme not change = " + ShortCutsHelper.getInstance().isCurrentTheme(uuid) + ",return");
            }
            notifyDataSetChange();
            MethodRecorder.o(14455);
            return;
        }
        // If the adapter is null, the copy is kept but not shown, and the theme uuid is not saved.
        mDataList = new CopyOnWriteArrayList<>(data);
        if (mShortCutsAdapter == null) {
            MethodRecorder.o(14455);
            return;
        }

        ShortCutsHelper.getInstance();
        MethodRecorder.i(14432);
        // Storing the uuid is what lets the next equal list count as an unchanged theme.
        PrefHelpers.putString("shortcuts_theme_uuid", uuid);
        MethodRecorder.o(14432);

        // Item extras must be set before setList so the adapter receives stamped items.
        mDataList.forEach(this::applyTrackExtras);
        mShortCutsAdapter.setList(mDataList);
        MethodRecorder.o(14455);
    }

    @Override
    public void trackShortCutsShow() {
        MethodRecorder.i(14446);
        AssistStateManager.setUp();
        AssistStateManager stateManager = AssistStateManager.getInstance();
        // Nothing is reported, and the flag is left unchanged, while the state manager is
        // disabled.
        if (!stateManager.isEnabled()) {
            Logger2.d(TAG, "trackShortCutsShow not in evroVan!");
            MethodRecorder.o(14446);
            return;
        }
        Logger2.d(TAG, "trackShortCutsShow: isExpose() = " + isExpose() + ", mHasValidExposure = " + mHasValidExposure);
        // The flag becomes true even when the privacy check below skips the event, so a card
        // skipped that way is not retried until onEnter or onLeave.
        if (isExpose() && !mHasValidExposure) {
            String position = String.valueOf(1);
            Bundle trackBundle = getTrackBundle();
            MethodRecorder.i(13966);
            AssistStateManager.setUp();
            if (stateManager.isEnabled() && !PrivacyConsent.needsPrivacyFlow()) {
                // The shared track bundle is added last, so its keys overwrite any equal keys set
                // above.
                Bundle bundle = LogAndPrefShortcuts.bundleOf("widget_name", "ShortCutsCardView", "widget_position", position);
                bundle.putString("widget_size", "4_4");
                bundle.putString("widget_add_source", "app_vault");
                bundle.putString("add_type", "default");
                bundle.putString("add_source", "ixbeno");
                bundle.putInt("add_active", 0);
                bundle.putString("from_name", AnalyticsTracker.getEventSource());
                AssistAiOptionsUtil.ensureInitialized();
                bundle.putAll(trackBundle);
                AnalyticsTracker.getInstance().addWidgetParams("widget_show", "ShortCutsCardView", bundle);
            }
            MethodRecorder.o(13966);
            mHasValidExposure = true;
        }
        MethodRecorder.o(14446);
    }

    /**
     * Measures against the window. With y = -250 and height 280, the bottom sits at 30, and the
     * card counts as exposed only if 30 exceeds the dimen_8 offset.
     */
    private boolean isExpose() {
        MethodRecorder.i(14450);
        int[] location = new int[2];
        getLocationInWindow(location);
        int y = location[1];
        boolean isExpose = (getHeight() + y) > getResources().getDimensionPixelOffset(R.dimen.dimen_8);
        MethodRecorder.o(14450);
        return isExpose;
    }

    @Override
    public void trackShortCutsElementsShow() {
        MethodRecorder.i(14447);
        AssistStateManager.setUp();
        if (!AssistStateManager.getInstance().isEnabled()) {
            MethodRecorder.o(14447);
            return;
        }
        // Visible fraction of this view's height
        MethodRecorder.i(14227);
        Rect rect = new Rect();
        final float ratio;
        // A fully clipped view returns false and gets ratio 0. Otherwise, 140 visible pixels of a
        // 280-pixel view give 0.5.
        if (!getLocalVisibleRect(rect)) {
            ratio = 0.0F;
        } else {
            ratio = (float) (rect.bottom - rect.top) / getHeight();
        }
        MethodRecorder.o(14227);
        // Below 0.3 no item is checked at all.
        if (ratio < 0.3F) {
            MethodRecorder.o(14447);
            return;
        }
        // The ratio is computed on the calling thread. Only the comparison and the reporting run
        // in the background.
        TaskExecutor.runInBackground(() -> invokeElementsShowCheck(ratio));
        MethodRecorder.o(14447);
    }

    @Override
    public void onNightModeChanged() {
        MethodRecorder.i(14453);
        // Re-attaching the same adapter makes RecyclerView drop its current item views and bind
        // them again, so they pick up resources for the new mode.
        if (getContext() != null) {
            setBackground();
            setAdapter(mShortCutsAdapter);
        }
        MethodRecorder.o(14453);
    }

    private void trackPreLoadShortCutsShow(FunctionLaunch item) {
        MethodRecorder.i(14459);
        try {
            // Every early return logs and leaves without an event. Exceptions are logged and not
            // rethrown, so one failing item does not stop the show loop in
            // trackFunctionLaunchesShow.
            if (item == null || mContext == null) {
                Logger2.d(TAG, "trackPreLoadShortCutsShow , item is null , return");
                MethodRecorder.o(14459);
                return;
            }
            String packageName = item.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                Logger2.d(TAG, "trackPreLoadShortCutsShow , packageName is null , return");
                MethodRecorder.o(14459);
                return;
            }
            if (PrivacyConsent.needsPrivacyFlow() || !PrivacyConsent.isPersonalizedServiceAllowed(mContext.getApplicationContext())) {
                Logger2.d(TAG, "trackPreLoadShortCutsShow , privacy is null , return");
                MethodRecorder.o(14459);
                return;
            }
            if (Logger2.isDebugEnabled()) {
                Logger2.d(TAG, "trackPreLoadShortCutsShow:   packageName " + packageName);
            }
            // Only pre-installed packages send the show event, tagged with the cached region.
            if (ShortCutsHelper.isPreInstalledPkg(packageName)) {
                Bundle bundle = new Bundle();
                bundle.putString("app_name", packageName);
                bundle.putString("country", DeviceUtils2.getCachedRegion());
                TrackReporter.trackBundleEvent(bundle, "predownload_app_show");
            } else {
                Logger2.d(TAG, "trackPreLoadShortCutsShow , is not PreInstalledPkg , return");
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "trackPreLoadShortCutsShow", e);
        }
        MethodRecorder.o(14459);
    }

    /**
     * Applies the same checks as the show variant, then adds a timestamp and the advertising id.
     * Only the package lookup and the report are inside the try.
     */
    private void trackPreloadClick(FunctionLaunch item) {
        MethodRecorder.i(14458);
        if (item == null || mContext == null) {
            Logger2.d(TAG, "trackShortcutsPreloadClick , item is null , return");
            MethodRecorder.o(14458);
            return;
        }
        String packageName = item.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            Logger2.d(TAG, "trackShortcutsPreloadClick , packageName is null , return");
            MethodRecorder.o(14458);
            return;
        }
        if (PrivacyConsent.needsPrivacyFlow() || !PrivacyConsent.isPersonalizedServiceAllowed(mContext.getApplicationContext())) {
            Logger2.d(TAG, "trackShortcutsPreloadClick , privacy is null , return");
            MethodRecorder.o(14458);
            return;
        }
        try {
            if (ShortCutsHelper.isPreInstalledPkg(packageName)) {
                Bundle bundle = new Bundle();
                bundle.putString("app_name", packageName);
                bundle.putString("country", DeviceUtils2.getCachedRegion());
                bundle.putLong("timestamp", System.currentTimeMillis());
                bundle.putString("gaid", CommonUtils.getAdvertisingId(mContext.getApplicationContext()));
                TrackReporter.trackBundleEvent(bundle, "predownload_app_click");
            } else {
                Logger2.d(TAG, "trackShortcutsPreloadClick , is not PreInstalledPkg , return");
            }
        } catch (Exception e) {
            Logger2.e(TAG, String.valueOf(e));
        }
        MethodRecorder.o(14458);
    }

    /**
     * Builds the element id from the page offset. The more icon always uses shortcuts_more
     * instead. The package value follows the same order as trackInfo: "more", then the package
     * name, then the item id. A null item is still reported with empty strings, and
     * trackPreloadClick then returns early for it.
     */
    private final ShortCutsAdapter.OnItemClickListener mShortCutsClickListener = new ShortCutsAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, FunctionLaunch item) {
            MethodRecorder.i(14521);
            if (Logger2.isDebugEnabled()) {
                Logger2.d(TAG, "onItemClick shortcuts " + (mTrackStartPos + position));
            }
            String id = "shortcuts_" + (mTrackStartPos + position);
            String packageName = "";
            String shortcutsDetail = "";
            if (item != null) {
                if (item.isMoreIcon()) {
                    packageName = "more";
                    id = "shortcuts_more";
                } else if (item.isApplication()) {
                    packageName = item.getPackageName();
                } else if (item.getDrawableId() > 0) {
                    packageName = item.getId();
                }
                shortcutsDetail = item.getShortcutsDetail();
            }

            TrackReporter.trackGetAppsShortcutClick(item);
            String position1 = String.valueOf(1);
            Bundle trackBundle = getTrackBundle();
            MethodRecorder.i(13974);
            TrackReporter.trackWidgetClickDetail(trackBundle, "ShortCutsCardView", position1,
                    null, "4_4", packageName, "app_vault", "content", "native", null);
            MethodRecorder.o(13974);
            TrackReporter.trackElementClickDetail(id, shortcutsDetail);
            trackPreloadClick(item);
            MethodRecorder.o(14521);
        }
    };
}
