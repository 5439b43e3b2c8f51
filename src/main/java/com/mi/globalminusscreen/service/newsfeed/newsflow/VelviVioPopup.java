/*
 * Handles two callbacks for an AssistNewsTabLayout: a pull-to-refresh that forwards to the
 * layout's refresh, and a config-loaded callback that builds, fills and shows the
 * region-and-language picker popup. onLoaded works in a fixed order. It creates the PopupConfig
 * and its PopupWindow and stores it in the layout's regionPopup field. It then flattens the loaded
 * LanguageItem list into one NewsFeedRegionItem per country and language and moves the selected
 * and system entries to the top. Finally it wires a RecyclerView adapter sized to the screen and
 * shows the window below the layout's anchorView. The later steps read regionPopup back from the
 * layout, so that field must be set before the list and view steps run.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.preference.a0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.DeviceInfo;
import app.tracking.util.AbstractTrackingDecoder;
import app.util4.Logger2;
import app.common2.NavigationBarHelper;
import app.dispatch.ActionReceiver;
import popup.PopupConfig;
import region.RegionSettings;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryDao;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.core.view.ViewUtils;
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

import com.mi.globalminusscreen.utils.DebugLog;

public final class VelviVioPopup implements MsnNewsConfigManger.OnConfigLoadCallBack, EasyRefreshLayout.OnRefreshListener {
    public final AssistNewsTabLayout tabLayout;

    public VelviVioPopup(AssistNewsTabLayout tabLayout) { this.tabLayout = tabLayout; }

    @Override
    public void onRefresh() {
        StringBuilder builder = new StringBuilder("onRefresh: ");
        AssistNewsTabLayout tabLayout = this.tabLayout;
        androidx.viewpager2.adapter.a_2.y(builder, tabLayout.refreshSource, "Widget-AssistNewsTabLayout");
        // An empty refreshSource is replaced with "swipe_down" and a source set earlier is kept,
        // while refresh itself is always called with "swipe_down" and the pull report value.
        tabLayout.refreshSource = TextUtils.isEmpty(tabLayout.refreshSource) ? "swipe_down" : tabLayout.refreshSource;
        tabLayout.refresh(NFRefreshSituation.REFRESH_ACTION_PULL.getReportValue(), "onRefreshing", "swipe_down");
    }

    @Override
    public void onLoaded(List list) {
        AssistNewsTabLayout tabLayout = this.tabLayout;
        PopupConfig popup = new PopupConfig();
        popup.layoutRes = -1;
        popup.dismissOnOutsideTouch = true;
        popup.homeKeyReceiver = new ActionReceiver(popup, 2);
        Context context = tabLayout.context;
        popup.context = context;
        MethodRecorder.i(10929);
        popup.layoutRes = R.layout.layout_news_feed_region_header_view;
        // contentView is cleared so the null check below inflates
        // layout_news_feed_region_header_view afresh for this popup.
        popup.contentView = null;
        MethodRecorder.o(10929);
        // Width is fixed to the dp_295 dimension and height is -2. Both are nonzero, so the
        // PopupWindow is created at that size and the measure fallback below is not taken.
        int popupWidth = tabLayout.getResources().getDimensionPixelSize(R.dimen.dp_295);
        MethodRecorder.i(10927);
        popup.width = popupWidth;
        popup.height = -2;
        MethodRecorder.o(10927);
        MethodRecorder.i(10942);
        popup.dismissOnOutsideTouch = true;
        MethodRecorder.o(10942);
        MethodRecorder.i(10943);
        MethodRecorder.i(10951);
        if (popup.contentView == null) {
            popup.contentView = LayoutInflater.from(context).inflate(popup.layoutRes, null);
        }
        if (popup.width != 0 && popup.height != 0) {
            popup.popupWindow = new PopupWindow(popup.contentView, popup.width, popup.height);
        } else {
            popup.popupWindow = new PopupWindow(popup.contentView, -2, -2);
        }
        PopupWindow createdWindow = popup.popupWindow;
        MethodRecorder.i(10950);
        createdWindow.setClippingEnabled(true);
        createdWindow.setTouchable(true);
        MethodRecorder.o(10950);
        // Only a zero width or height leads here: the content is measured and the measured size is
        // written back into the config.
        if (popup.width == 0 || popup.height == 0) {
            popup.popupWindow.getContentView().measure(0, 0);
            popup.width = popup.popupWindow.getContentView().getMeasuredWidth();
            popup.height = popup.popupWindow.getContentView().getMeasuredHeight();
        }
        // The config itself is registered as the window's dismiss listener.
        popup.popupWindow.setOnDismissListener(popup);
        // dismissOnOutsideTouch is set true above, so this flow takes the else branch: the window
        // is focusable, has a transparent ColorDrawable background and accepts outside touches.
        // The key-listener branch runs only when the flag is false.
        if (!popup.dismissOnOutsideTouch) {
            popup.popupWindow.setFocusable(true);
            popup.popupWindow.setOutsideTouchable(false);
            popup.popupWindow.setBackgroundDrawable(null);
            popup.popupWindow.getContentView().setFocusable(true);
            popup.popupWindow.getContentView().setFocusableInTouchMode(true);
            popup.popupWindow.getContentView().setOnKeyListener(new a0_2(popup, 1));
        } else {
            popup.popupWindow.setFocusable(true);
            popup.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popup.popupWindow.setOutsideTouchable(true);
        }
        popup.popupWindow.update();
        MethodRecorder.o(10951);
        MethodRecorder.o(10943);
        tabLayout.regionPopup = popup;
        // A fresh list from DebugLog.createTrackedList replaces the popup's items on each load,
        // and the rows below are added to it.
        tabLayout.regionPopup.items = DebugLog.createTrackedList(10955);
        RegionSettings regionSettings = RegionSettings.getInstanceFor(tabLayout.context);
        MethodRecorder.i(11430);
        // The current choice comes from RegionSettings, and the system pair comes from
        // DeviceInfo's cached region and the default Locale's language. The two pairs are compared
        // below to decide the list order.
        String currentRegion = regionSettings.region;
        MethodRecorder.o(11430);
        RegionSettings languageSettings = RegionSettings.getInstanceFor(tabLayout.context);
        MethodRecorder.i(11431);
        String currentLang = languageSettings.language;
        MethodRecorder.o(11431);
        String systemRegion = DeviceInfo.getCachedRegion();
        String systemLang = Locale.getDefault().getLanguage();
        Logger2.debug("Widget-VelviVioPopWindow", "current select region = " + currentRegion + ", language = " + currentLang + ", systemRegion = " + systemRegion + ", systemLanguage = " + systemLang);
        int ctPosition = -1;
        int stPosition = -1;
        // Each LanguageItem gives one row per display language, and getLanguages is indexed in
        // step with it, so the languages list must be at least as long as the display list.
        // ctPosition and stPosition record where the current and system pairs land. If a pair
        // matches more than once the last index wins, and -1 means no match.
        for (int i = 0; i < list.size(); i++) {
            LanguageItem languageItem = (LanguageItem) list.get(i);
            List displayLanguages = languageItem.getDisplayLanguageList();
            List<String> languageTags = languageItem.getLanguages();
            int languageSize = displayLanguages.size();
            for (int j = 0; j < languageSize; j++) {
                if (TextUtils.equals(languageItem.getCountry(), currentRegion) && TextUtils.equals(languageTags.get(j), currentLang)) {
                    ctPosition = tabLayout.regionPopup.items.size();
                }
                if (TextUtils.equals(languageItem.getCountry(), systemRegion) && TextUtils.equals(languageTags.get(j), systemLang)) {
                    stPosition = tabLayout.regionPopup.items.size();
                }
                tabLayout.regionPopup.items.add(new NewsFeedRegionItem(false, languageItem.getCountry(), languageTags.get(j), languageItem.getDisplayCountry(), tabLayout.context.getString(R.string.region_language_display, displayLanguages.get(j))));
            }
        }
        // The matched items are taken as object references before any reordering, because the
        // removes and inserts below shift indexes and would leave ctPosition and stPosition stale.
        NewsFeedRegionItem ctRegion = ctPosition != -1 ? (NewsFeedRegionItem) tabLayout.regionPopup.items.get(ctPosition) : null;
        NewsFeedRegionItem stRegion = stPosition != -1 ? (NewsFeedRegionItem) tabLayout.regionPopup.items.get(stPosition) : null;
        // Each of the four cases leaves the selected current entry at index 0. When the current
        // pair differs from the system pair, the system entry sits at index 1, with getSuffix
        // appended to its language. In this first case the pairs are the same: the matched current
        // item is selected, suffixed and moved up, or, if nothing matched, a selected synthetic
        // system item is inserted.
        if (TextUtils.equals(currentRegion, systemRegion) && TextUtils.equals(currentLang, systemLang)) {
            if (ctPosition != -1 && ctRegion != null) {
                ctRegion.setSelected(true);
                ctRegion.setDisplayLanguage(ctRegion.getDisplayLanguage() + tabLayout.regionPopup.getSuffix());
                tabLayout.regionPopup.items.remove(ctRegion);
                tabLayout.regionPopup.items.add(0, ctRegion);
            } else {
                String systemDisplayMarket = MsnNewsConfigManger.get().getSystemDisplayRegion();
                String systemDisplayLanguage = tabLayout.context.getString(R.string.region_language_display, MsnNewsConfigManger.get().getSystemDisplayLanguage()) + tabLayout.regionPopup.getSuffix();
                tabLayout.regionPopup.items.add(0, new NewsFeedRegionItem(true, systemRegion, systemLang, systemDisplayMarket, systemDisplayLanguage));
            }
        } else if (ctPosition != -1 && ctRegion != null) {
            // When both pairs are found, the system row is moved up first and then the current row
            // above it, giving [current, system, ...]. Without a system row, a synthetic
            // unselected system item built from MsnNewsConfigManger's system display strings takes
            // second place.
            if (stPosition != -1 && stRegion != null) {
                stRegion.setDisplayLanguage(stRegion.getDisplayLanguage() + tabLayout.regionPopup.getSuffix());
                tabLayout.regionPopup.items.remove(stRegion);
                tabLayout.regionPopup.items.add(0, stRegion);
                ctRegion.setSelected(true);
                tabLayout.regionPopup.items.remove(ctRegion);
                tabLayout.regionPopup.items.add(0, ctRegion);
            } else {
                String systemDisplayMarket = MsnNewsConfigManger.get().getSystemDisplayRegion();
                String systemDisplayLanguage = tabLayout.context.getString(R.string.region_language_display, MsnNewsConfigManger.get().getSystemDisplayLanguage()) + tabLayout.regionPopup.getSuffix();
                tabLayout.regionPopup.items.add(0, new NewsFeedRegionItem(false, systemRegion, systemLang, systemDisplayMarket, systemDisplayLanguage));
                ctRegion.setSelected(true);
                tabLayout.regionPopup.items.remove(ctRegion);
                tabLayout.regionPopup.items.add(0, ctRegion);
            }
        } else if (stPosition != -1 && stRegion != null) {
            stRegion.setDisplayLanguage(stRegion.getDisplayLanguage() + tabLayout.regionPopup.getSuffix());
            tabLayout.regionPopup.items.remove(stRegion);
            tabLayout.regionPopup.items.add(0, stRegion);
            String currentDisplayMarket = MsnNewsConfigManger.get().getSelectDisplayRegion();
            String currentDisplayLanguage = tabLayout.context.getString(R.string.region_language_display, MsnNewsConfigManger.get().getSelectDisplayLanguage());
            tabLayout.regionPopup.items.add(0, new NewsFeedRegionItem(true, currentRegion, currentLang, currentDisplayMarket, currentDisplayLanguage));
        } else {
            String systemDisplayMarket = MsnNewsConfigManger.get().getSystemDisplayRegion();
            String systemDisplayLanguage = tabLayout.context.getString(R.string.region_language_display, MsnNewsConfigManger.get().getSystemDisplayLanguage()) + tabLayout.regionPopup.getSuffix();
            tabLayout.regionPopup.items.add(0, new NewsFeedRegionItem(false, systemRegion, systemLang, systemDisplayMarket, systemDisplayLanguage));
            String currentDisplayMarket = MsnNewsConfigManger.get().getSelectDisplayRegion();
            String currentDisplayLanguage = tabLayout.context.getString(R.string.region_language_display, MsnNewsConfigManger.get().getSelectDisplayLanguage());
            tabLayout.regionPopup.items.add(0, new NewsFeedRegionItem(true, currentRegion, currentLang, currentDisplayMarket, currentDisplayLanguage));
        }
        MethodRecorder.o(10955);

        PopupConfig regionPopup = tabLayout.regionPopup;
        MethodRecorder.i(10957);
        ArrayList items = regionPopup.items;
        // The adapter is given the same items list that was just ordered, so row 0 is the selected
        // entry.
        BaseQuickAdapter<NewsFeedRegionItem, BaseViewHolder> adapter = new VelviVioExpandAdapter(R.layout.item_region_select_view, items);
        RecyclerView recyclerView = (RecyclerView) regionPopup.contentView.findViewById(2131429387);
        Context popupContext = regionPopup.context;
        LinearLayoutManager manager = new LinearLayoutManager(popupContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Usable screen height: subtract the navigation bar when it is shown
        MethodRecorder.i(582);
        int screenHeight = DeviceInfo.getScreenHeight(popupContext);
        NavigationBarHelper navigationBarHelper = NavigationBarHelper.getInstance(popupContext);
        MethodRecorder.i(453);
        boolean hasNavigationBar = navigationBarHelper.hasNavigationBar;
        MethodRecorder.o(453);
        if (hasNavigationBar) {
            NavigationBarHelper hiddenStateHelper = NavigationBarHelper.getInstance(popupContext);
            MethodRecorder.i(448);
            boolean navigationBarHidden = hiddenStateHelper.navigationBarHidden;
            MethodRecorder.o(448);
            if (!navigationBarHidden) {
                screenHeight -= NavigationBarHelper.getInstance(popupContext).getNavigationBarHeight();
            }
        }
        MethodRecorder.o(582);
        // The list height is the usable height minus one dimension, with another dimension as a
        // floor. For example, with 2270 px usable, 600 px subtracted and an 800 px floor, the
        // height is max(800, 1670) = 1670 px. A 1200 px usable height would give the 800 px floor
        // instead.
        int availableHeight = screenHeight - popupContext.getResources().getDimensionPixelSize(2131167733);
        layoutParams.height = Math.max(popupContext.getResources().getDimensionPixelSize(2131167734), availableHeight);
        recyclerView.setLayoutParams(layoutParams);
        // Row clicks go to a HistoryDao built with the popup, the tab layout and the RecyclerView.
        adapter.setOnItemClickListener(new HistoryDao(regionPopup, tabLayout, recyclerView));
        MethodRecorder.o(10957);

        PopupConfig shownPopup = tabLayout.regionPopup;
        View anchorView = tabLayout.anchorView;
        int offsetX = tabLayout.getResources().getDimensionPixelOffset(R.dimen.dp20);
        MethodRecorder.i(10948);
        PopupWindow popupWindow = shownPopup.popupWindow;
        // Nothing is shown or registered if the window was never created. Otherwise the window
        // drops below anchorView, shifted by the dp20 offset and aligned to the end edge.
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchorView, offsetX, 0, Gravity.END);
            MethodRecorder.i(10958);
            try {
                // After showing, homeKeyReceiver is registered for the CLOSE_SYSTEM_DIALOGS
                // broadcast; a failure here is only logged, so the popup stays open without that
                // receiver.
                IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                AbstractTrackingDecoder.registerExportedReceiver(shownPopup.context, shownPopup.homeKeyReceiver, filter);
            } catch (Exception e) {
                ViewUtils.logError(e, new StringBuilder("registerHomeKeyReceiver e"),
                        "Widget-VelviVioPopWindow");
            }
            MethodRecorder.o(10958);
        }
        MethodRecorder.o(10948);
    }
}
