/*
 * Click handler for a utility category cell that records the category in a shared recent list,
 * then launches the utility and reports the click. The shared RecentCategoryStore is created on
 * first use. The clicked category is then moved to the tail of recentCategories, and the oldest
 * entry is dropped when four are held. Only after that are UtilitiesUtil.launchUtility and
 * TrackReporter.trackElementClick called, using the adapter's context and the category's title.
 */
package com.mi.globalminusscreen.ui.adapter;

import android.view.View;

import util.AppLog;

import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.service.utilities.UtilitiesUtil;
import com.mi.globalminusscreen.service.utilities.recentutilities.RecentCategoryStore;
import com.mi.globalminusscreen.service.utility.pojo.Category;
import com.mi.globalminusscreen.service.utility.pojo.subscreen.CategoryList;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.util.LinkedList;

class UtilityCategoryGridAdapter$OnCategoryItemClickListener implements View.OnClickListener {
        public final UtilityCategoryGridAdapter adapter;
        public final Category category;

        public UtilityCategoryGridAdapter$OnCategoryItemClickListener(UtilityCategoryGridAdapter adapter, int i, Category category) {
            this.adapter = adapter;
            this.category = category;
        }

        @Override
        public void onClick(View view) {
            EventRecorder.recordViewClick(view, "onClick");
            MethodRecorder.i(14014);
            AppLog.logInfo("h", "<<recent!>> add click");

            // Lazily create the shared recent-utilities holder
            MethodRecorder.i(11258);
            if (RecentCategoryStore.INSTANCE == null) {
                synchronized (RecentCategoryStore.class) {
                    // The second check runs under the class lock, so a thread that waited on the
                    // lock does not replace a store another thread has just installed.
                    if (RecentCategoryStore.INSTANCE == null) {
                        RecentCategoryStore created = new RecentCategoryStore();
                        created.recentCategories = new LinkedList<>();
                        CategoryList categoryList = new CategoryList();
                        categoryList.setTitle("Recently used");
                        categoryList.setUrl_icon("drawable://");
                        RecentCategoryStore.INSTANCE = created;
                    }
                }
            }
            RecentCategoryStore recentUtilities = RecentCategoryStore.INSTANCE;
            MethodRecorder.o(11258);

            // Move the clicked category to the end, keeping at most four entries
            MethodRecorder.i(11262);
            AppLog.logDebug("c", "<<recent>> addCategory");
            MethodRecorder.i(11266);
            int index = 0;
            Category existing;
            // Linear search that matches by title with equals, not by object identity; it ends
            // with existing set to null when no title matches.
            while (true) {
                if (index >= recentUtilities.recentCategories.size()) {
                    MethodRecorder.o(11266);
                    existing = null;
                    break;
                }
                existing = recentUtilities.recentCategories.get(index);
                if (category.getTitle().equals(existing.getTitle())) {
                    MethodRecorder.o(11266);
                    break;
                }
                index++;
            }
            if (existing != null) {
                MethodRecorder.i(11265);
                // Removing a match first means a repeat click re-orders the list instead of
                // duplicating an entry: [A,B,C,D] clicked on B becomes [A,C,D,B].
                recentUtilities.recentCategories.remove(existing);
                MethodRecorder.o(11265);
            }
            // With four entries held and no title match, the head (the oldest) is dropped:
            // [A,B,C,D] plus a new E gives [B,C,D,E].
            if (recentUtilities.recentCategories.size() == 4) {
                recentUtilities.recentCategories.removeFirst();
            }
            recentUtilities.recentCategories.add(category);
            MethodRecorder.o(11262);

            // The launch happens after the recent list is updated, so the list already reflects
            // this click.
            UtilitiesUtil.launchUtility(adapter.context, category);
            TrackReporter.trackElementClick(category.getTitle());
            MethodRecorder.o(14014);
        }

    }
