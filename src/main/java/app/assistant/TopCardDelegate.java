/*
 * Keeps the top card list and its child card views in step with the host's lifecycle callbacks.
 * Enter and resume first run refreshData, which compares the recommend shortcut and app settings
 * and the dynamic zone state with the values last seen, and swaps in a new card list only when one
 * of them differs. Most lifecycle events are then forwarded to each attached child view that
 * itself implements LifecycleCallbacks, and scrolling closes the shortcuts card's popup. The
 * last-seen flags are state kept between calls and are written only in refreshData.
 */
package app.assistant;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.widget.LifecycleCallbacks;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.request.core.RequestHelper;
import com.mi.globalminusscreen.service.top.TopCardAdapter;
import com.mi.globalminusscreen.service.top.dynamiczone.manager.DynamicZoneManager;
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsCardView;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.config2.RemoteConfigManager;
import app.recommend2.AppRecommendManager;
import app.util4.DeviceUtils2;
import app.util4.Logger2;

import miuix.recyclerview.widget.RecyclerView;

/**
 * 生命周期管理
 */

public final class TopCardDelegate implements LifecycleCallbacks {
    /**
     * Used only to reach AppRecommendManager when the recommend apps setting flips.
     */
    public Context context;
    /**
     * Checked for null before every child walk except in reportExposure.
     */
    public RecyclerView recyclerView;
    public TopCardAdapter adapter;
    public boolean entered;
    /**
     * Values seen at the last detected change; as Java fields both start false, so the first
     * refresh counts as changed whenever either setting is on.
     */
    public boolean lastShortcutsOpen;
    public boolean lastAppsOpen;

    /**
     * Reads whether recommended apps are on; outside the native UI this is only the stored
     * setting, defaulting to true.
     */
    public static boolean isRecommendAppsOpen() {
        MethodRecorder.i(15176);
        if (!DeviceUtils2.isNativeAndroidUi()) {
            boolean doOpen = PrefHelpers.getBoolean("setting_is_recommend_apps_open", true);
            MethodRecorder.o(15176);
            return doOpen;
        }

        long currentTime = System.currentTimeMillis();
        // time the app was first entered, -1 if not recorded
        MethodRecorder.i(9808);
        // With no recorded time this is -1, so the difference below is huge, inOneDay is false and
        // the default becomes true.
        long enterAppTime = PrefHelpers.getLong("app_first_enter_time", -1L);
        MethodRecorder.o(9808);
        // For example, first entered three hours ago gives inOneDay true, so the setting defaults
        // to false and stays off unless it was stored as true.
        boolean inOneDay = currentTime - enterAppTime <= TimeUnit.DAYS.toMillis(1);
        // Short-circuits, so when remote config disallows recommendations the stored setting is
        // not even read and the result is false.
        boolean doOpen = RemoteConfigManager.getInstance().isAppRecommendForMiOrigin()
                && PrefHelpers.getBoolean("setting_is_recommend_apps_open", !inOneDay);

        MethodRecorder.o(15176);
        return doOpen;
    }

    /** Whether the top card holds an ecommerce row: nothing in the tree adds one to it. */
    public static boolean hasEcommerce() {
        return false;
    }

    public static boolean isRecommendShortcutsOpen() {
        return LogAndPrefShortcuts.x(15175, 15175, "setting_is_recommend_shortcuts_open", true);
    }

    public final ShortCutsCardView findShortCutsCardView() {
        MethodRecorder.i(15189);

        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View childAt = recyclerView.getChildAt(i);
                if (childAt instanceof ShortCutsCardView) {
                    ShortCutsCardView cardView = (ShortCutsCardView) childAt;

                    MethodRecorder.o(15189);
                    return cardView;
                }
            }
        }

        MethodRecorder.o(15189);
        return null;
    }

    /**
     * Each attached child that implements ExposureListener is passed to
     * RequestHelper.isCardVisible with 0.1f and told of a valid or invalid exposure by the result.
     */
    public final void reportExposure() {
        MethodRecorder.i(15172);

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childAt = recyclerView.getChildAt(i);
            if (childAt instanceof ExposureListener) {
                if (RequestHelper.isCardVisible(0.1f, recyclerView.getChildAt(i))) {
                    ((ExposureListener) childAt).onValidExposure();
                } else {
                    ((ExposureListener) childAt).onInvalidExposure();
                }
            }
        }

        MethodRecorder.o(15172);
    }

    public final void refreshData() {
        MethodRecorder.i(15182);
        // A change in either recommend setting is enough; the dynamic zone comparison runs only
        // when both settings are unchanged.
        boolean changed = lastShortcutsOpen != isRecommendShortcutsOpen()
                || lastAppsOpen != isRecommendAppsOpen();
        if (!changed) {
            MethodRecorder.i(4779);
            changed = DynamicZoneManager.dynamicZoneShown != DynamicZoneManager.canShowDynamicZone();
            MethodRecorder.o(4779);
        }

        if (changed) {
            MethodRecorder.i(15095);
            // Raw ArrayList from getEnableCards, handed to the adapter as is.
            ArrayList list = TopCardAdapter.getEnableCards();
            // Reference comparison, so the adapter is reset only when getEnableCards returns a
            // different list object.
            if (adapter.getData() != list) {
                Logger2.debug("TopCard-Adapter", "data changed, refresh...newData size = " + list.size());
                adapter.setNewData(list);
                adapter.notifyDataSetChanged();
            }
            MethodRecorder.o(15095);
            // Updated only after the list is swapped, so a later call does not see the same change
            // again.
            lastShortcutsOpen = isRecommendShortcutsOpen();

            // Compared before lastAppsOpen is updated, so an ad load is requested on every
            // transition of the apps setting, on or off, and not when only shortcuts or the
            // dynamic zone changed.
            if (lastAppsOpen != isRecommendAppsOpen()) {
                AppRecommendManager.getInstance(context).loadAd("fetch_on_use", true);
            }
            lastAppsOpen = isRecommendAppsOpen();
        }

        MethodRecorder.o(15182);
    }

    @Override
    public final void onDestroy() {
        LogAndPrefShortcuts.n(15186, 15186, "TopCard-Delegate", "onDestroy.");
    }

    @Override
    public final void onEnter() {
        MethodRecorder.i(15174);
        Logger2.debug("TopCard-Delegate", "onEnter.");
        // Cleared on both enter and leave; nothing in this class sets it to true.
        entered = false;
        // Runs before the children are told, so the card list is settled first.
        refreshData();
        if (recyclerView != null) {
            // getChildCount covers only views currently attached to the RecyclerView, so cards
            // scrolled out of view get no callback.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View childAt = recyclerView.getChildAt(i);
                if (childAt instanceof LifecycleCallbacks) {
                    ((LifecycleCallbacks) childAt).onEnter();
                }
            }
        }

        MethodRecorder.o(15174);
    }

    @Override
    public final void onLeave() {
        MethodRecorder.i(15179);
        Logger2.debug("TopCard-Delegate", "onLeave.");
        entered = false;
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View childAt = recyclerView.getChildAt(i);
                if (childAt instanceof LifecycleCallbacks) {
                    ((LifecycleCallbacks) childAt).onLeave();
                }
            }
        }

        MethodRecorder.o(15179);
    }

    @Override
    public final void onPause() {
        MethodRecorder.i(15184);
        Logger2.debug("TopCard-Delegate", "onPause.");
        // Pause forwards to children but, unlike resume, does not refresh data.
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View childAt = recyclerView.getChildAt(i);
                if (childAt instanceof LifecycleCallbacks) {
                    ((LifecycleCallbacks) childAt).onPause();
                }
            }
        }

        MethodRecorder.o(15184);
    }

    @Override
    public final void onResume() {
        MethodRecorder.i(15181);
        Logger2.debug("TopCard-Delegate", "onResume.");
        refreshData();
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View childAt = recyclerView.getChildAt(i);
                if (childAt instanceof LifecycleCallbacks) {
                    ((LifecycleCallbacks) childAt).onResume();
                }
            }
        }

        MethodRecorder.o(15181);
    }

    @Override
    public final void onScrollStart() {
        MethodRecorder.i(15187);

        // Only the first ShortCutsCardView found is closed; null means none is attached.
        ShortCutsCardView shortCutsCardView = findShortCutsCardView();
        if (shortCutsCardView != null) {
            shortCutsCardView.dismissPopupWindow();
        }

        MethodRecorder.o(15187);
    }

    @Override
    public final void onStart() {
        // Start, stop and destroy only call LogAndPrefShortcuts.n and are not forwarded to child
        // cards.
        LogAndPrefShortcuts.n(15180, 15180, "TopCard-Delegate", "onStart.");
    }

    @Override
    public final void onStop() {
        LogAndPrefShortcuts.n(15185, 15185, "TopCard-Delegate", "onStop.");
    }

}
