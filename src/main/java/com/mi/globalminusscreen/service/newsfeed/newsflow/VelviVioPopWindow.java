/*
 * Handles pull-to-refresh for the news tab layout and turns a loaded list of country and language
 * entries into a drop-down popup. A pull-to-refresh asks the tab layout to load news again. When
 * the list arrives, onLoaded builds the popup and stores it in the tab layout's regionPopWindow.
 * It then fills the popup with one row per country and language pair, lifts the user's chosen pair
 * and the device's own pair to the top, binds the rows to a list and shows the popup under the tab
 * layout's region view. Every step after the build reads the popup back from the tab layout, so
 * the popup must be stored there first.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import dramerex.pc_2;

import app.util4.DeviceUtils2;
import app.tracking.util.AbstractTrackingDecoder;
import logging.Logger;
import app.util.NavBarHelper;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.h0_2;
import androidx.preference.a0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.globalminusscreen.service.newsfeed.constant.NFRefreshSituation;
import com.mi.globalminusscreen.service.newsfeed.newsflow.adapter.VelviVioExpandAdapter;
import com.mi.globalminusscreen.service.newsfeed.newsflow.bean.NewsFeedRegionItem;
import com.mi.globalminusscreen.service.newsfeed.newsflow.language.LanguageItem;
import com.mi.globalminusscreen.service.newsfeed.newsflow.language.MsnNewsConfigManger;
import com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.newsfeed.NewsFeedUtils;
import popup.RegionPopCallback;
import app.adapter2.RegionNewsHelper;
import com.mi.globalminusscreen.R;
import common.CollectionUtils;

public final class VelviVioPopWindow implements MsnNewsConfigManger.OnConfigLoadCallBack, EasyRefreshLayout.OnRefreshListener {
    /**
     * The tab layout that both callbacks work on. It supplies the context, resources, refresh
     * state and anchor view, and it receives the popup that onLoaded builds.
     */
    public final AssistNewsTabLayout tabLayout;

    public VelviVioPopWindow(AssistNewsTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onRefresh() {
        StringBuilder builder = new StringBuilder("onRefresh: ");
        LogAndPrefShortcuts.v(builder, tabLayout.refreshAction, "Widget-AssistNewsTabLayout");
        // An empty or null refreshAction becomes "swipe_down". Any value already set is kept.
        tabLayout.refreshAction = TextUtils.isEmpty(tabLayout.refreshAction) ? "swipe_down" : tabLayout.refreshAction;
        tabLayout.refreshNews(NFRefreshSituation.REFRESH_ACTION_PULL.getReportValue(),
                "onRefreshing", "swipe_down");
    }

    @Override
    public void onLoaded(List list) {
        RegionPopCallback popWindow = new RegionPopCallback();
        // These defaults are set here and then overwritten by the layout, size and touch settings
        // that follow.
        popWindow.layoutId = -1;
        popWindow.outsideTouchable = true;
        popWindow.homeKeyReceiver = new h0_2(popWindow, 14);
        Context context = tabLayout.context;
        popWindow.context = context;
        MethodRecorder.i(14817);
        popWindow.layoutId = 2131624291;
        popWindow.contentView = null;
        MethodRecorder.o(14817);
        int dimensionPixelSize = tabLayout.getResources().getDimensionPixelSize(2131168574);
        MethodRecorder.i(14815);
        popWindow.width = dimensionPixelSize;
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup takes a fixed width from a
        // dimension resource and wraps its height.
        popWindow.height = -2;
        MethodRecorder.o(14815);
        MethodRecorder.i(14830);
        popWindow.outsideTouchable = true;
        MethodRecorder.o(14830);
        MethodRecorder.i(14831);
        MethodRecorder.i(14840);
        if (popWindow.contentView == null) {
            popWindow.contentView = LayoutInflater.from(context).inflate(popWindow.layoutId, null);
        }
        // A zero width or height falls back to wrap-content on both sides. With height at -2, this
        // happens only if the width dimension resolves to 0.
        if (popWindow.width != 0 && popWindow.height != 0) {
            popWindow.popupWindow = new PopupWindow(popWindow.contentView, popWindow.width, popWindow.height);
        } else {
            popWindow.popupWindow = new PopupWindow(popWindow.contentView, -2, -2);
        }
        PopupWindow popupWindow = popWindow.popupWindow;
        MethodRecorder.i(14839);
        popupWindow.setClippingEnabled(true);
        popupWindow.setTouchable(true);
        MethodRecorder.o(14839);
        // measure the content when no fixed size was given
        if (popWindow.width == 0 || popWindow.height == 0) {
            popWindow.popupWindow.getContentView().measure(0, 0);
            popWindow.width = popWindow.popupWindow.getContentView().getMeasuredWidth();
            popWindow.height = popWindow.popupWindow.getContentView().getMeasuredHeight();
        }
        popWindow.popupWindow.setOnDismissListener(popWindow);
        // outsideTouchable was set to true above, so only the else branch runs here. It makes the
        // popup focusable with a transparent background, so a touch outside closes it.
        if (!popWindow.outsideTouchable) {
            popWindow.popupWindow.setFocusable(true);
            popWindow.popupWindow.setOutsideTouchable(false);
            popWindow.popupWindow.setBackgroundDrawable(null);
            popWindow.popupWindow.getContentView().setFocusable(true);
            popWindow.popupWindow.getContentView().setFocusableInTouchMode(true);
            popWindow.popupWindow.getContentView().setOnKeyListener(new a0_2(popWindow, 1));
        } else {
            popWindow.popupWindow.setFocusable(true);
            popWindow.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popWindow.popupWindow.setOutsideTouchable(true);
        }
        popWindow.popupWindow.update();
        MethodRecorder.o(14840);
        MethodRecorder.o(14831);
        // The popup must be stored on the tab layout before the code below runs. Both the list
        // binding and the show step read it back from tabLayout.regionPopWindow.
        tabLayout.regionPopWindow = popWindow;
        popWindow.regionItems = CollectionUtils.newArrayList(14844);
        NewsFeedUtils newsFeedUtils = NewsFeedUtils.obtain(context);
        MethodRecorder.i(14969);
        String selectRegion = newsFeedUtils.selectedRegion;
        MethodRecorder.o(14969);
        NewsFeedUtils newsFeedUtils2 = NewsFeedUtils.obtain(context);
        MethodRecorder.i(14970);
        String selectLanguage = newsFeedUtils2.selectedLanguage;
        MethodRecorder.o(14970);
        String systemRegion = DeviceUtils2.getRegion();
        String systemLanguage = Locale.getDefault().getLanguage();
        Logger.d("Widget-VelviVioPopWindow",
                pc_2.v("current select region = ", selectRegion, ", language = ", selectLanguage, ", systemRegion = ")
                .append(systemRegion).append(", systemLanguage = ").append(systemLanguage).toString());
        // Both indexes stay -1 until a matching pair is found. Each one records the list size just
        // before the add, which equals the new row's position.
        int selectIndex = -1;
        int systemIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            LanguageItem languageItem = (LanguageItem) list.get(i);
            List displayLanguageList = languageItem.getDisplayLanguageList();
            List<String> languages = languageItem.getLanguages();
            int size = displayLanguageList.size();
            // The loop runs over the display-language list's size and indexes languages with the
            // same j. A languages list that is shorter than it throws IndexOutOfBoundsException.
            for (int j = 0; j < size; j++) {
                // If several rows match, the later row overwrites the index, so the last match
                // wins.
                if (TextUtils.equals(languageItem.getCountry(), selectRegion)
                        && TextUtils.equals(languages.get(j), selectLanguage)) {
                    selectIndex = popWindow.regionItems.size();
                }
                if (TextUtils.equals(languageItem.getCountry(), systemRegion)
                        && TextUtils.equals(languages.get(j), systemLanguage)) {
                    systemIndex = popWindow.regionItems.size();
                }
                String country = languageItem.getCountry();
                String language = languages.get(j);
                String displayCountry = languageItem.getDisplayCountry();
                String displayLanguage = context.getString(2132018194, displayLanguageList.get(j));
                NewsFeedRegionItem regionItem = new NewsFeedRegionItem(false, country, language, displayCountry,
                        displayLanguage);
                popWindow.regionItems.add(regionItem);
            }
        }
        NewsFeedRegionItem selectItem;
        if (selectIndex != -1) {
            selectItem = (NewsFeedRegionItem) popWindow.regionItems.get(selectIndex);
        } else {
            selectItem = null;
        }
        NewsFeedRegionItem systemItem;
        if (systemIndex != -1) {
            systemItem = (NewsFeedRegionItem) popWindow.regionItems.get(systemIndex);
        } else {
            systemItem = null;
        }
        // Chosen and device pairs are equal. Either the matching row is marked selected, given the
        // system suffix and moved to position 0, or a new selected row is built from the config
        // manager's system display strings and inserted first.
        if (TextUtils.equals(selectRegion, systemRegion) && TextUtils.equals(selectLanguage, systemLanguage)) {
            if (selectIndex != -1 && selectItem != null) {
                selectItem.setSelected(true);
                selectItem.setDisplayLanguage(selectItem.getDisplayLanguage() + popWindow.getSystemSuffix());
                popWindow.regionItems.remove(selectItem);
                popWindow.regionItems.add(0, selectItem);
            } else {
                String systemDisplayRegion = MsnNewsConfigManger.get().getSystemDisplayRegion();
                String systemDisplayLanguage = context.getString(2132018194,
                        MsnNewsConfigManger.get().getSystemDisplayLanguage()) + popWindow.getSystemSuffix();
                NewsFeedRegionItem newItem = new NewsFeedRegionItem(true, systemRegion, systemLanguage,
                        systemDisplayRegion, systemDisplayLanguage);
                popWindow.regionItems.add(0, newItem);
            }
        } else if (selectIndex != -1 && selectItem != null) {
            // Both pairs exist in the list. The device row moves to the top first, then the
            // selected row is moved above it. Example: rows [US en, US es, IN en, IN hi] with
            // chosen IN hi and device US en become [IN hi (selected), US en + suffix, US es, IN
            // en].
            if (systemIndex != -1 && systemItem != null) {
                systemItem.setDisplayLanguage(systemItem.getDisplayLanguage() + popWindow.getSystemSuffix());
                popWindow.regionItems.remove(systemItem);
                popWindow.regionItems.add(0, systemItem);
                selectItem.setSelected(true);
                popWindow.regionItems.remove(selectItem);
                popWindow.regionItems.add(0, selectItem);
            } else {
                // The device pair is not listed, so a new unselected row with the suffix is built
                // for it. The existing selected row is then moved above it.
                String systemDisplayRegion = MsnNewsConfigManger.get().getSystemDisplayRegion();
                String systemDisplayLanguage = context.getString(2132018194,
                        MsnNewsConfigManger.get().getSystemDisplayLanguage()) + popWindow.getSystemSuffix();
                NewsFeedRegionItem newItem = new NewsFeedRegionItem(false, systemRegion, systemLanguage,
                        systemDisplayRegion, systemDisplayLanguage);
                popWindow.regionItems.add(0, newItem);
                selectItem.setSelected(true);
                popWindow.regionItems.remove(selectItem);
                popWindow.regionItems.add(0, selectItem);
            }
        } else if (systemIndex != -1 && systemItem != null) {
            systemItem.setDisplayLanguage(systemItem.getDisplayLanguage() + popWindow.getSystemSuffix());
            popWindow.regionItems.remove(systemItem);
            popWindow.regionItems.add(0, systemItem);
            String selectDisplayRegion = MsnNewsConfigManger.get().getSelectDisplayRegion();
            String selectDisplayLanguage = context.getString(2132018194,
                    MsnNewsConfigManger.get().getSelectDisplayLanguage());
            NewsFeedRegionItem newItem = new NewsFeedRegionItem(true, selectRegion, selectLanguage,
                    selectDisplayRegion, selectDisplayLanguage);
            popWindow.regionItems.add(0, newItem);
        } else {
            String systemDisplayRegion = MsnNewsConfigManger.get().getSystemDisplayRegion();
            String systemDisplayLanguage = context.getString(2132018194,
                    MsnNewsConfigManger.get().getSystemDisplayLanguage()) + popWindow.getSystemSuffix();
            NewsFeedRegionItem systemNewItem = new NewsFeedRegionItem(false, systemRegion, systemLanguage,
                    systemDisplayRegion, systemDisplayLanguage);
            popWindow.regionItems.add(0, systemNewItem);
            String selectDisplayRegion = MsnNewsConfigManger.get().getSelectDisplayRegion();
            String selectDisplayLanguage = context.getString(2132018194,
                    MsnNewsConfigManger.get().getSelectDisplayLanguage());
            NewsFeedRegionItem selectNewItem = new NewsFeedRegionItem(true, selectRegion, selectLanguage,
                    selectDisplayRegion, selectDisplayLanguage);
            popWindow.regionItems.add(0, selectNewItem);
        }
        MethodRecorder.o(14844);

        RegionPopCallback listPopWindow = tabLayout.regionPopWindow;
        MethodRecorder.i(14846);
        // The adapter is given the popup's own regionItems list, which now holds the ordered rows.
        ArrayList regionItems = listPopWindow.regionItems;
        BaseQuickAdapter<NewsFeedRegionItem, BaseViewHolder> adapter = new VelviVioExpandAdapter(R.layout.item_picker_carousel_general_3x3,
                regionItems);
        RecyclerView recyclerView = (RecyclerView) listPopWindow.contentView.findViewById(2131429372);
        Context popContext = listPopWindow.context;
        LinearLayoutManager manager = new LinearLayoutManager(popContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        MethodRecorder.i(506);
        // usable screen height, without the navigation bar when it takes space
        int screenHeight = DeviceUtils2.getRealScreenHeight(popContext);
        NavBarHelper navBarHelper = NavBarHelper.getInstance(popContext);
        MethodRecorder.i(393);
        boolean navBarShown = navBarHelper.navBarShown;
        MethodRecorder.o(393);
        // The navigation bar height is subtracted only when the bar is shown and gesture
        // navigation is off. A hidden bar or gesture navigation leaves the full real height.
        if (navBarShown) {
            NavBarHelper navBarHelper2 = NavBarHelper.getInstance(popContext);
            MethodRecorder.i(388);
            boolean gestureNav = navBarHelper2.gestureNav;
            MethodRecorder.o(388);
            if (!gestureNav) {
                screenHeight -= NavBarHelper.getInstance(popContext).getNavBarHeight();
            }
        }
        MethodRecorder.o(506);
        // The list height is the usable height minus a dimension, but never less than a second
        // dimension. Example: a real height of 2400 px, a 120 px bar, a 600 px subtracted
        // dimension and a 400 px floor give max(400, 2280 - 600) = 1680 px.
        int listHeight = screenHeight - popContext.getResources().getDimensionPixelSize(2131167731);
        layoutParams.height = Math.max(popContext.getResources().getDimensionPixelSize(2131167732), listHeight);
        recyclerView.setLayoutParams(layoutParams);
        // Row clicks are handled with the popup, the tab layout and the list view passed in
        // together.
        adapter.setOnItemClickListener(new RegionNewsHelper(listPopWindow, tabLayout, recyclerView));
        MethodRecorder.o(14846);

        RegionPopCallback showPopWindow = tabLayout.regionPopWindow;
        View anchor = tabLayout.regionView;
        int dimensionPixelOffset = tabLayout.getResources().getDimensionPixelOffset(2131168573);
        MethodRecorder.i(14837);
        PopupWindow shownPopup = showPopWindow.popupWindow;
        if (shownPopup != null) {
            // Shows the popup under the region view, shifted horizontally by a dimension offset
            // with no vertical offset. If the popup is null, nothing is shown and no receiver is
            // registered.
            shownPopup.showAsDropDown(anchor, dimensionPixelOffset, 0, 8388613);
            MethodRecorder.i(14847);
            try {
                // After showing, the popup's receiver is registered for the system broadcast that
                // asks open dialogs to close. If registration throws, the error is only logged and
                // the popup stays open.
                IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                AbstractTrackingDecoder.registerExportedReceiver(showPopWindow.context, showPopWindow.homeKeyReceiver, filter);
            } catch (Exception e) {
                app.util3.AppUtils.logError(e, new StringBuilder("registerHomeKeyReceiver e"),
                        "Widget-VelviVioPopWindow");
            }
            MethodRecorder.o(14847);
        }
        MethodRecorder.o(14837);
    }
}
