/*
 * Runs the shortcut settings screen, where the user picks up to nine shortcuts. A five-column grid
 * shows the selected FunctionLaunch entries, and a list shows the available groups. onCreate
 * builds the views, adds drag support to the grid, starts a background load through a
 * WeakTargetWorker and registers a receiver for package changes. A click on the edit view opens
 * AppPickerActivity, and onActivityResult passes the chosen entry to addFunction. A tap on a grid
 * entry goes through onItemClick to removeFunction, which rebuilds the list from shortcutGroups
 * against selectedFunctions. onDestroy clears and nulls this shared state.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import app.util.ImageUtil;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import miuix.appcompat.app.b_2;
import androidx.core.view.ViewCompat;
import com.google.firebase.crashlytics.internal.send.SwitchingCallback;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.ClickDispatcher;
import trace.TraceHelper;
import app.tracking.util.AbstractTrackingDecoder;
import app.util4.Logger2;
import app.util4.StatusBarUtil;
import app.util4.TaskExecutor;
import com.mi.selletec.ui.globalsearch.zeroPage.news.MultiModeItemDecoration;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.cricket.DispatchRunnable;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.picker.base.WeakTargetWorker;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutGroup;
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutsSettingItem;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.ui.adapter.LaunchGridAdapter;
import com.mi.globalminusscreen.ui.adapter.LaunchGridAdapter$OnClickListener;
import com.mi.globalminusscreen.utiltools.ui.BaseSettingActivity;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import miuix.animation.Folme;
import app.kotlin.reflect.MergedUtils;

public class ShortCutsSettingActivity extends BaseSettingActivity implements ShortcutsTag, View.OnClickListener, LaunchGridAdapter$OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    public RecyclerView settingList;
    public ShortcutsSettingItemAdapter settingAdapter;

    public RecyclerView gridView;
    /**
     * Backing list of the selected grid. addFunction appends to it, and removeFunction removes
     * from it by position. After each change the list is handed to selectedAdapter.updateItems.
     * onDestroy sets it to null, which is why the methods here check it before use.
     */
    public ArrayList selectedFunctions = new ArrayList();
    public LaunchGridAdapter selectedAdapter;
    /**
     * Groups that removeFunction walks to rebuild the setting list. While this is null, that
     * rebuild is skipped.
     */
    public ArrayList shortcutGroups;

    /**
     * Read only by refreshTips. When it is false, the adapter's items are ignored and the plain
     * tip text is shown.
     */
    public boolean isEditable = false;
    /**
     * Lets onResume try the edit-show event once per activity instance. The flag is set even when
     * the privacy flow blocks the log, so later resumes never retry.
     */
    public boolean editShowTracked = false;
    /**
     * Same once-per-instance guard for the tip-show event in refreshTips.
     */
    public boolean tipShown = false;

    /**
     * Set in onResume and read in onPause to log how long the screen stayed. For example, a resume
     * at 1000 ms and a pause at 4500 ms log 3500.
     */
    public long recordStartMillis;
    /**
     * onActivityResult sets this before the onResume that follows the picker closes. That onResume
     * then skips logging the intent's source once and resets the flag.
     */
    public boolean returnedFromPicker;

    /**
     * Bound to the main looper. onDestroy removes all of its pending callbacks and messages.
     */
    public final ShortcutsSettingHandler handler = new ShortcutsSettingHandler(this, Looper.getMainLooper());

    /**
     * onDestroy clears the target of each worker, so their background results no longer reach this
     * activity.
     */
    public WeakTargetWorker primaryPicker;
    public WeakTargetWorker secondaryPicker;

    /**
     * Returns true only when the entry was appended. It returns false for a null entry, before the
     * list or adapter exist, at nine entries (with a toast), or when an equal entry is already
     * present, since contains uses equals. For example, with three entries a new one makes four,
     * refreshes the grid and recomputes the tips.
     */
    public final boolean addFunction(FunctionLaunch functionLaunch) {
        MethodRecorder.i(14729);
        Logger2.info("ShortCutsSettingActivity", "addFunction...fun=" + functionLaunch + "\tmEntries=" + selectedFunctions);
        if (functionLaunch == null || selectedFunctions == null || selectedAdapter == null) {
            MethodRecorder.o(14729);
            return false;
        }
        // Nine is the cap. onClick and the setting adapter's choice marker check against the same
        // number.
        if (selectedFunctions.size() == 9) {
            ImageUtil.showToast(this, getString(R.string.add_shortcuts_app_up_to_limit, 9));
            MethodRecorder.o(14729);
            return false;
        }
        if (!selectedFunctions.contains(functionLaunch)) {
            selectedFunctions.add(functionLaunch);
            selectedAdapter.updateItems(selectedFunctions);
            // The count may now reach two, which switches the tip text to the drag hint.
            refreshTips();
            MethodRecorder.o(14729);
            return true;
        }
        MethodRecorder.o(14729);
        return false;
    }

    /**
     * Shows or hides the tips banner. Once the preference shortcuts_tips_closed is true, the
     * banner stays hidden. Otherwise the drag text is used only when editing is on and at least
     * two entries are selected, because reordering needs two. For example, one entry shows the
     * plain tip and two show the drag tip.
     */
    public final void refreshTips() {
        MethodRecorder.i(14724);
        View tips = findViewById(R.id.shortcuts_tips);

        boolean isRead = com.bumptech.glide.PrefHelpers.getBoolean("shortcuts_tips_closed", false);
        if (isRead) {
            tips.setVisibility(View.GONE);
            MethodRecorder.o(14724);
            return;
        }

        TextView tipsContent = findViewById(R.id.shortcuts_tip_content);
        ArrayList functions = null;
        if (isEditable && selectedAdapter != null) {
            MethodRecorder.i(11049);
            functions = selectedAdapter.items;
            MethodRecorder.o(11049);
        }
        if (functions != null && functions.size() >= 2) {
            tipsContent.setText(R.string.shortcuts_tips_drag);
        } else {
            tipsContent.setText(R.string.shortcuts_tips);
        }
        tips.setVisibility(View.VISIBLE);

        // The close listener is set again on each call. The banner itself is the view passed in.
        findView(R.id.shortcuts_tip_close).setOnClickListener(new ClickDispatcher(tips, 15));

        // The tip-show event is tried once per instance and skipped while the privacy flow is
        // still needed.
        if (!tipShown) {
            tipShown = true;
            MethodRecorder.i(14072);
            if (PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.o(14072);
            } else {
                AnalyticsTracker.getInstance().logEvent(null, "shortcuts_edit_tip_show");
                MethodRecorder.o(14072);
            }
        }
        MethodRecorder.o(14724);
    }

    /**
     * Builds the screen. setContentView has to come before every view lookup. The grid's layout
     * manager is created before the decoration that takes it, and refreshTips runs only once the
     * views exist. The receiver registered at the end is unregistered in onDestroy.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/top/shortcuts/ShortCutsSettingActivity", "onCreate");
        MethodRecorder.i(14717);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/top/shortcuts/ShortCutsSettingActivity",
                "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcuts_setting);

        MethodRecorder.i(14721);
        b_2 actionBar = getAppCompatActionBar();
        if (actionBar != null) {
            actionBar.f();
        }

        int top = StatusBarUtil.getStatusBarHeight(this);
        FrameLayout title = findViewById(R.id.shortcuts_setting_title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
        // Pushes the title below the status bar while keeping the layout's own top margin. For
        // example, a 24 px bar and a 16 px margin give 40 px.
        layoutParams.setMargins(0, top + layoutParams.topMargin, 0, layoutParams.bottomMargin);

        View close = findViewById(R.id.shortcuts_setting_close);
        close.setOnClickListener(new ClickDispatcher(this, 14));

        NestedScrollView scroller = findViewById(R.id.shortcuts_scroller);
        SwitchingCallback insetsListener = new SwitchingCallback(29);
        ViewCompat.setOnApplyWindowInsetsListener(scroller, insetsListener);

        gridView = (RecyclerView) findView(R.id.shortcuts_grid_view);
        // Five columns, so a full set of nine entries takes two rows of five and four.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        gridView.setLayoutManager(layoutManager);
        MultiModeItemDecoration decoration = new MultiModeItemDecoration(this, layoutManager);
        gridView.addItemDecoration(decoration);

        TextView edit = findViewById(R.id.shortcuts_setting_edit);
        // Starts hidden. Its clicks go to onClick in this class, which opens the app picker.
        edit.setVisibility(View.GONE);
        edit.setOnClickListener(this);

        ImageView add = (ImageView) findView(R.id.shortcuts_setting_add);
        add.setOnClickListener(new com.chad.library.adapter.base.MergedClickListener(this, 9, add, edit));

        // Drag support for the selected shortcuts grid
        MethodRecorder.i(14722);
        // The callback gets this activity. The helper is attached to the grid just below, which
        // enables dragging of selected entries.
        ShortcutsDragCallback callback = new ShortcutsDragCallback(this);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        MethodRecorder.o(14722);

        helper.attachToRecyclerView(gridView);
        MethodRecorder.i(14723);
        settingList = findViewById(R.id.shortcuts_setting_list);
        NonVerticalScrollLayoutManager scrollLayoutManager = new NonVerticalScrollLayoutManager(this);
        settingList.setLayoutManager(scrollLayoutManager);
        MethodRecorder.o(14723);

        ImageView close2 = findViewById(R.id.shortcuts_setting_close);
        // Only the icon is swapped here. The same close view already got its click listener above.
        if (MergedUtils.isDarkMode(this)) {
            close2.setImageResource(R.drawable.shortcut_close_icon);
        }

        refreshTips();

        MethodRecorder.o(14721);

        MethodRecorder.i(14725);
        // The load runs on TaskExecutor. onDestroy clears the worker's target so it no longer
        // reaches this activity.
        primaryPicker = new WeakTargetWorker(this, 2);
        TaskExecutor.execute(primaryPicker);
        MethodRecorder.o(14725);

        // Listen for installed and removed packages
        MethodRecorder.i(14731);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        // PACKAGE_ADDED and PACKAGE_REMOVED broadcasts carry a package: URI, so without this
        // scheme the filter would match none of them.
        filter.addDataScheme("package");
        AbstractTrackingDecoder.registerExportedReceiver(this, packageReceiver, filter);
        TraceHelper.endTrace(14731, 2, 14717,
                "com/mi/globalminusscreen/service/top/shortcuts/ShortCutsSettingActivity", "onCreate");
    }

    /**
     * Hands each package change to the UI thread through runOnUiThread. The actual work is done by
     * the DispatchRunnable.
     */
    public final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            runOnUiThread(new DispatchRunnable(ShortCutsSettingActivity.this, 3));
        }
    };

    /**
     * Handles only the edit view. It logs the click unless the privacy flow is pending. At nine
     * entries in the adapter it shows a toast and stops. Otherwise it opens AppPickerActivity with
     * request code 1, which onActivityResult matches. If selectedAdapter is null, the picker opens
     * without the count check.
     */
    @Override
    public void onClick(View view) {
        EventRecorder.recordViewClick(view, "onClick");
        MethodRecorder.i(14734);

        if (view.getId() == R.id.shortcuts_setting_edit) {
            MethodRecorder.i(14074);
            if (PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.o(14074);
            } else {
                AnalyticsTracker.getInstance().logEvent(null, "shortcuts_edit_list_click");
                TrackReporter.trackItemClickCommon();
                MethodRecorder.o(14074);
            }
            if (selectedAdapter != null) {
                MethodRecorder.i(11050);
                ArrayList functions = selectedAdapter.items;
                int count = 0;
                if (functions != null) {
                    count = functions.size();
                }
                MethodRecorder.o(11050);
                if (count == 9) {
                    ImageUtil.showToast(this, getString(R.string.add_shortcuts_app_up_to_limit, 9));
                    MethodRecorder.o(14734);
                    return;
                }
            }
            startActivityForResult(new Intent(this, AppPickerActivity.class), 1);
        }

        MethodRecorder.o(14734);
    }

    /**
     * Accepts only request code 1 with RESULT_OK and non-null data. The picker puts its
     * FunctionLaunch under key_function_selected, and addFunction turns down a null extra.
     * returnedFromPicker is set on every path, including cancel, so the next onResume does not log
     * the launch source again.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodRecorder.i(14733);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            addFunction((FunctionLaunch) data.getParcelableExtra("key_function_selected"));
        } else {
            Logger2.warn("ShortCutsSettingActivity", "onActivityResult error, requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
        }
        returnedFromPicker = true;

        MethodRecorder.i(14735);
        Logger2.debug("ShortCutsSettingActivity", "recordStart source = app_picker");
        MethodRecorder.o(14735);
        MethodRecorder.o(14733);
    }

    @Override
    public final void onResume() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/top/shortcuts/ShortCutsSettingActivity", "onResume");
        MethodRecorder.i(14718);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/top/shortcuts/ShortCutsSettingActivity",
                "onResume");
        super.onResume();
        if (selectedAdapter != null) {
            // Both lists are redrawn on each resume, so changes made while the screen was away are
            // shown.
            selectedAdapter.notifyDataSetChanged();
        }

        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();
        }

        recordStartMillis = System.currentTimeMillis();
        // The source extra is logged only on resumes that do not follow a picker result, and only
        // when it is non-empty.
        if (!returnedFromPicker) {
            String source = getIntent().getStringExtra("source");
            if (!TextUtils.isEmpty(source)) {
                MethodRecorder.i(14735);
                Logger2.debug("ShortCutsSettingActivity", "recordStart source = " + source);
                MethodRecorder.o(14735);
            }
        } else {
            returnedFromPicker = false;
        }

        if (!editShowTracked) {
            MethodRecorder.i(14069);
            if (PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.o(14069);
            } else {
                AnalyticsTracker.getInstance().logEvent(null, "shortcuts_edit_show");
                MethodRecorder.o(14069);
            }
            editShowTracked = true;
        }
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/top/shortcuts/ShortCutsSettingActivity",
                "onResume");
        MethodRecorder.o(14718);
    }

    @Override
    public final void onPause() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/top/shortcuts/ShortCutsSettingActivity", "onPause");
        MethodRecorder.i(14719);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/top/shortcuts/ShortCutsSettingActivity",
                "onPause");
        super.onPause();

        MethodRecorder.i(14736);
        // Elapsed time since the matching onResume.
        Logger2.debug("ShortCutsSettingActivity", "recordEnd stayMills = " + (System.currentTimeMillis() - recordStartMillis));
        MethodRecorder.o(14736);
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/top/shortcuts/ShortCutsSettingActivity",
                "onPause");
        MethodRecorder.o(14719);
    }

    /**
     * Tears down after super.onDestroy. It drops pending handler work, unregisters the receiver
     * from onCreate and clears the worker targets. It then detaches the grid adapter and Folme
     * state, and empties and nulls the shared lists and adapter.
     */
    @Override
    public final void onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/top/shortcuts/ShortCutsSettingActivity", "onDestroy");
        MethodRecorder.i(14720);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/top/shortcuts/ShortCutsSettingActivity",
                "onDestroy");
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);

        MethodRecorder.i(14732);
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
        MethodRecorder.o(14732);

        if (primaryPicker != null) {
            primaryPicker.target.clear();
        }

        if (secondaryPicker != null) {
            secondaryPicker.target.clear();
        }

        if (settingList != null) {
            Folme.clean(settingList);
            settingList = null;
        }
        if (gridView != null) {
            gridView.setAdapter(null);
            Folme.clean(gridView);
            gridView = null;
        }
        if (selectedAdapter != null) {
            MethodRecorder.i(11053);
            // The adapter's icon cache and item list are emptied and dropped before the adapter
            // reference itself.
            HashMap icons = selectedAdapter.iconCache;
            if (icons != null) {
                icons.clear();
                selectedAdapter.iconCache = null;
            }
            ArrayList functions = selectedAdapter.items;
            if (functions != null) {
                functions.clear();
                selectedAdapter.items = null;
            }
            MethodRecorder.o(11053);
            selectedAdapter = null;
        }
        if (selectedFunctions != null) {
            selectedFunctions.clear();
            selectedFunctions = null;
        }
        if (shortcutGroups != null) {
            shortcutGroups.clear();
            shortcutGroups = null;
        }
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/top/shortcuts/ShortCutsSettingActivity",
                "onDestroy");
        MethodRecorder.o(14720);
    }

    /**
     * Tapping a selected grid entry removes it by position. The entry argument is only logged.
     */
    @Override
    public final void onItemClick(int index, FunctionLaunch functionLaunch) {
        MethodRecorder.i(14727);
        Logger2.info("ShortCutsSettingActivity", "onGridFunctionItemClick...position=" + index + ",groupId=" + functionLaunch);
        removeFunction(index);
        MethodRecorder.o(14727);
    }

    /**
     * Removes the entry at index. It returns with no change when the adapter has no entry there.
     * After removal it refreshes the grid and tips, then rebuilds the whole setting list from
     * every group so each row reflects the new selection. For example, removing index 2 of four
     * entries leaves three.
     */
    private void removeFunction(int index) {
        MethodRecorder.i(14730);
        Logger2.info("ShortCutsSettingActivity", "removeFunction..." + index);
        if (selectedAdapter != null) {
            if (selectedAdapter.getLaunch(index) == null) {
                MethodRecorder.o(14730);
                return;
            }
        }
        if (selectedFunctions != null) {
            // index is an int, so this resolves to ArrayList.remove(int) and removes by position,
            // not by equality.
            selectedFunctions.remove(index);
        }
        if (selectedAdapter != null) {
            selectedAdapter.updateItems(selectedFunctions);
        }

        refreshTips();

        if (settingAdapter == null || shortcutGroups == null) {
            MethodRecorder.o(14730);
            return;
        }

        // Items are joined in shortcutGroups order. Each group's conversion is given
        // selectedFunctions so it can account for what is selected.
        LinkedList<ShortcutsSettingItem> listItems = new LinkedList<>();
        for (Object element : shortcutGroups) {
            listItems.addAll(ShortcutsSettingItem.convertToItemList((ShortcutGroup) element, selectedFunctions));
        }
        settingAdapter.setNewInstance(listItems);
        MethodRecorder.o(14730);
    }
}
