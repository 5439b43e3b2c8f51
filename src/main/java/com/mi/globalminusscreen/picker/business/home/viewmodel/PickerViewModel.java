/*
 * Picker view model that, when destroyed, releases its prefetch helper and resets the data
 * manager's launcher widget status. onDestroy first detaches the helper's view, clears every
 * cached prefetcher's queued views and the cache itself, then drops the helper. It then copies the
 * current launcher widget provider set into the last-known set when non-empty, and empties the
 * current set.
 */
package com.mi.globalminusscreen.picker.business.home.viewmodel;

import android.app.Application;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.mi.selletec.ui.globalsearch.zeroPage.history.ZeroPageTabController;
import com.mi.globalminusscreen.base.BaseViewModel;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;
import app.prefetch.ItemViewPrefetcher;
import ui.style.AppResources;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jetbrains.annotations.NotNull;

public class PickerViewModel extends BaseViewModel {
    /**
     * onDestroy releases this helper and sets the field to null, so a second call skips the helper
     * cleanup.
     */
    public ZeroPageTabController prefetchHelper;
    public AppResources widgetDataSource;
    public ArrayList items;

    public PickerViewModel(@NonNull @NotNull Application application) {
        super(application);
        Logger2.debug("Picker-ViewModel", "init");
    }

    @Override
    public final void onDestroy() {
        MethodRecorder.i(16758);
        ZeroPageTabController helper = this.prefetchHelper;
        if (helper != null) {
            MethodRecorder.i(16483);
            // The list view is cleared before the cache, so the helper holds no reference back to
            // this side.
            helper.view = null;
            MethodRecorder.i(16853);
            // Drop every prefetched item view before releasing the helper.
            SparseArray cache = (SparseArray) helper.items;
            // A null cache is treated as size 0, which skips both the loop and the final clear.
            int i = 0;
            int size;
            if (cache == null) {
                size = 0;
            } else {
                size = cache.size();
            }
            if (size == 0) {
                MethodRecorder.o(16853);
            } else {
                // Each entry is fetched by the key at index i, since SparseArray keys need not be
                // consecutive.
                for (; i < size; i++) {
                    // Each entry is cleared inside its own try, so a failure logs a warning and
                    // the loop continues with the remaining entries before the cache is cleared.
                    try {
                        ItemViewPrefetcher prefetcher = (ItemViewPrefetcher) cache.get(cache.keyAt(i));
                        if (prefetcher != null) {
                            LinkedList pendingViews = prefetcher.prefetchedViews;
                            if (pendingViews != null) {
                                pendingViews.clear();
                            }
                        }
                    } catch (Exception e) {
                        Logger2.warn("ItemElreTiaHelper", "clearPrefetchData", e);
                    }
                }
                cache.clear();
                MethodRecorder.o(16853);
            }
            MethodRecorder.o(16483);
            // Nulling the field makes this cleanup run at most once per helper.
            this.prefetchHelper = null;
        }
        PickerDataManager manager = PickerDataManager.getInstance();
        MethodRecorder.i(17081);
        Logger2.debug("PickerDataManager", "clearPickerCache...");
        // Move the current launcher widget status into the status cache, then reset it.
        CopyOnWriteArraySet status = manager.launcherWidgetProviders;
        if (status != null) {
            // An empty current set leaves the last-known set unchanged, so an earlier snapshot
            // survives; a non-empty set replaces it entirely.
            if (!status.isEmpty()) {
                CopyOnWriteArraySet statusCache = manager.lastLauncherWidgetProviders;
                statusCache.clear();
                // Example: current {A, B} and last-known {C} end as last-known {A, B} and an empty
                // current set.
                statusCache.addAll(new HashSet<>(status));
                Logger2.debug("PickerDataManager", "launcher widget status cache add: SET = " + status);
            }
            // The current set is emptied whether or not it was copied; a null set skips this whole
            // step.
            status.clear();
        }
        MethodRecorder.o(17081);
        Logger2.debug("Picker-ViewModel", "onDestroy");
        MethodRecorder.o(16758);
    }
}
