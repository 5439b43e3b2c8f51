/*
 * Handles the result of the news language config load by building the region and language picker
 * popup. It creates a popup window, flattens each LanguageItem into one row per language, and
 * moves the user's selected region and the system region to the top, adding rows for them when
 * they are missing. It then attaches an adapter and click handler, sizes the list to the screen,
 * shows the popup under the layout's anchor view, and registers a receiver for
 * close-system-dialogs. It also works as the pull-to-refresh listener, which starts a news
 * refresh.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import app.action.MultiActionReceiver;

import dramerex.ic_2;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.preference.a0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.AppLogger;
import app.common.DeviceInfo;
import app.tracking.util.AbstractTrackingDecoder;
import app.common.NavBarHelper;
import app.recommend.RegionPopHandler;
import com.mi.globalminusscreen.R;

import com.mi.globalminusscreen.service.newsfeed.constant.NFRefreshSituation;
import com.mi.globalminusscreen.service.newsfeed.newsflow.adapter.VelviVioExpandAdapter;
import com.mi.globalminusscreen.service.newsfeed.newsflow.bean.NewsFeedRegionItem;
import com.mi.globalminusscreen.service.newsfeed.newsflow.language.LanguageItem;
import com.mi.globalminusscreen.service.newsfeed.newsflow.language.MsnNewsConfigManger;
import com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;
import java.util.Locale;

import feed.NewsFeedManager;
import popup.RegionPopWindowData;

/**
 * 请求国家接口返回后的处理
 */
public final class VelviVioPopupCallback implements MsnNewsConfigManger.OnConfigLoadCallBack, EasyRefreshLayout.OnRefreshListener {
    /**
     * Shared with the rest of the feed UI: its context, resources and anchor view are read here,
     * and its regionPopWindow field is written here.
     */
    public final AssistNewsTabLayout layout;

    /**
     * 请求国家接口返回后的处理
     * @param layout AssistNewsTabLayout对象
     */
    public VelviVioPopupCallback(AssistNewsTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLoaded(List languageItems) {
        AssistNewsTabLayout assistNewsTabLayout = layout;
        List<LanguageItem> languageItemList = languageItems;

        RegionPopWindowData popWindowData = new RegionPopWindowData();
        popWindowData.layoutResId = -1;
        popWindowData.outsideTouchable = true;
        // The receiver is given popWindowData and is registered after the popup is shown, for
        // CLOSE_SYSTEM_DIALOGS.
        popWindowData.homeKeyReceiver = new MultiActionReceiver(popWindowData, 12);
        popWindowData.context = assistNewsTabLayout.context;

        MethodRecorder.i(12061);
        popWindowData.layoutResId = 2131624318;
        // contentView is cleared so that the inflate step below always runs from layoutResId.
        popWindowData.contentView = null;
        MethodRecorder.o(12061);
        int dimensionPixelOffset = assistNewsTabLayout.getResources().getDimensionPixelSize(2131168344);
        MethodRecorder.i(12059);
        popWindowData.width = dimensionPixelOffset;
        // -2 is WRAP_CONTENT; the width is a fixed dimension and the height follows the content.
        popWindowData.height = -2;
        MethodRecorder.o(12059);
        MethodRecorder.i(12074);
        popWindowData.outsideTouchable = true;
        MethodRecorder.o(12074);
        MethodRecorder.i(12075);
        MethodRecorder.i(12050);
        if (popWindowData.contentView == null) {
            popWindowData.contentView = LayoutInflater.from(assistNewsTabLayout.context).inflate(popWindowData.layoutResId, null);
        }
        // Both values are normally nonzero here (the dimension width and -2), so the window takes
        // them; WRAP_CONTENT in both directions is used only if either one is zero.
        if (popWindowData.width != 0 && popWindowData.height != 0) {
            popWindowData.popupWindow = new PopupWindow(popWindowData.contentView, popWindowData.width, popWindowData.height);
        } else {
            popWindowData.popupWindow = new PopupWindow(popWindowData.contentView, -2, -2);
        }
        PopupWindow createdWindow = popWindowData.popupWindow;
        MethodRecorder.i(12049);
        createdWindow.setClippingEnabled(true);
        createdWindow.setTouchable(true);
        MethodRecorder.o(12049);
        // 未指定宽高时按内容测量
        if (popWindowData.width == 0 || popWindowData.height == 0) {
            // measure(0, 0) uses UNSPECIFIED in both directions, so the stored size is the
            // content's natural size. This runs only when the width or height was zero.
            popWindowData.popupWindow.getContentView().measure(0, 0);
            popWindowData.width = popWindowData.popupWindow.getContentView().getMeasuredWidth();
            popWindowData.height = popWindowData.popupWindow.getContentView().getMeasuredHeight();
        }
        // popWindowData itself receives the dismiss callback.
        popWindowData.popupWindow.setOnDismissListener(popWindowData);
        // outsideTouchable was set to true above, so the else branch runs. The first branch would
        // instead catch keys on a focusable content view.
        if (!popWindowData.outsideTouchable) {
            popWindowData.popupWindow.setFocusable(true);
            popWindowData.popupWindow.setOutsideTouchable(false);
            popWindowData.popupWindow.setBackgroundDrawable(null);
            popWindowData.popupWindow.getContentView().setFocusable(true);
            popWindowData.popupWindow.getContentView().setFocusableInTouchMode(true);
            popWindowData.popupWindow.getContentView().setOnKeyListener(new a0_2(popWindowData, 1));
        } else {
            popWindowData.popupWindow.setFocusable(true);
            // A non-null transparent background lets touches outside the window dismiss it.
            popWindowData.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popWindowData.popupWindow.setOutsideTouchable(true);
        }
        // Applies the focus, touch and background changes to the window.
        popWindowData.popupWindow.update();
        MethodRecorder.o(12050);
        MethodRecorder.o(12075);
        // Stored before the rows are filled; the later reads of regionPopWindow get this same
        // object.
        assistNewsTabLayout.regionPopWindow = popWindowData;

        // Below, the list size just before each add is that row's index, which is how the selected
        // and system indexes are found.
        popWindowData.regionItems = com.miui.ixnefen.block.core.a_2.n(12054);

        NewsFeedManager newsFeedManager = NewsFeedManager.getInstance(assistNewsTabLayout.context);
        MethodRecorder.i(12266);
        String selectRegion = newsFeedManager.selectedRegion;
        MethodRecorder.o(12266);
        NewsFeedManager newsFeedManager2 = NewsFeedManager.getInstance(assistNewsTabLayout.context);
        MethodRecorder.i(12267);
        String selectLanguage = newsFeedManager2.selectedLanguage;
        MethodRecorder.o(12267);
        String systemRegion = DeviceInfo.getCachedRegion();
        String systemLanguage = Locale.getDefault().getLanguage();
        AppLogger.debug("Widget-VelviVioPopWindow",
                ic_2.w("current select region = ", selectRegion, ", language = ", selectLanguage, ", systemRegion = ").append(systemRegion)
                .append(", systemLanguage = ").append(systemLanguage).toString());
        int selectedIndex = -1;
        int systemIndex = -1;
        // Each LanguageItem gives one row per display language, with languages.get(j) paired to
        // displayLanguageList.get(j), so languages must be at least as long. Example: item A with
        // 2 languages, then item B with 3; B's second language gets index 3. If several rows
        // match, the last one wins.
        for (int i = 0; i < languageItemList.size(); i++) {
            LanguageItem languageItem = languageItemList.get(i);
            List displayLanguageList = languageItem.getDisplayLanguageList();
            List<String> languages = languageItem.getLanguages();
            for (int j = 0; j < displayLanguageList.size(); j++) {
                if (TextUtils.equals(languageItem.getCountry(), selectRegion) && TextUtils.equals(languages.get(j), selectLanguage)) {
                    selectedIndex = popWindowData.regionItems.size();
                }
                if (TextUtils.equals(languageItem.getCountry(), systemRegion) && TextUtils.equals(languages.get(j), systemLanguage)) {
                    systemIndex = popWindowData.regionItems.size();
                }
                popWindowData.regionItems.add(new NewsFeedRegionItem(false, languageItem.getCountry(), languages.get(j), languageItem.getDisplayCountry(), assistNewsTabLayout.context.getString(2131952599, displayLanguageList.get(j))));
            }
        }
        NewsFeedRegionItem selectedItem = selectedIndex != -1 ? (NewsFeedRegionItem) popWindowData.regionItems.get(selectedIndex) : null;
        NewsFeedRegionItem systemItem = systemIndex != -1 ? (NewsFeedRegionItem) popWindowData.regionItems.get(systemIndex) : null;
        // When the selection equals the system setting, one row is placed on top, marked selected
        // and given the system label. It is the existing matching row if found, or else a new row
        // built from the config manager's system display names.
        if (TextUtils.equals(selectRegion, systemRegion) && TextUtils.equals(selectLanguage, systemLanguage)) {
            if (selectedIndex == -1 || selectedItem == null) {
                popWindowData.regionItems.add(0, new NewsFeedRegionItem(true, systemRegion, systemLanguage, MsnNewsConfigManger.get().getSystemDisplayRegion(), assistNewsTabLayout.context.getString(2131952599, MsnNewsConfigManger.get().getSystemDisplayLanguage()) + popWindowData.getSystemLabel()));
            } else {
                selectedItem.setSelected(true);
                selectedItem.setDisplayLanguage(selectedItem.getDisplayLanguage() + popWindowData.getSystemLabel());
                popWindowData.regionItems.remove(selectedItem);
                popWindowData.regionItems.add(0, selectedItem);
            }
        } else if (selectedIndex == -1 || selectedItem == null) {
            if (systemIndex == -1 || systemItem == null) {
                popWindowData.regionItems.add(0, new NewsFeedRegionItem(false, systemRegion, systemLanguage, MsnNewsConfigManger.get().getSystemDisplayRegion(), assistNewsTabLayout.context.getString(2131952599, MsnNewsConfigManger.get().getSystemDisplayLanguage()) + popWindowData.getSystemLabel()));
                popWindowData.regionItems.add(0, new NewsFeedRegionItem(true, selectRegion, selectLanguage, MsnNewsConfigManger.get().getSelectDisplayRegion(), assistNewsTabLayout.context.getString(2131952599, MsnNewsConfigManger.get().getSelectDisplayLanguage())));
            } else {
                systemItem.setDisplayLanguage(systemItem.getDisplayLanguage() + popWindowData.getSystemLabel());
                popWindowData.regionItems.remove(systemItem);
                popWindowData.regionItems.add(0, systemItem);
                popWindowData.regionItems.add(0, new NewsFeedRegionItem(true, selectRegion, selectLanguage, MsnNewsConfigManger.get().getSelectDisplayRegion(), assistNewsTabLayout.context.getString(2131952599, MsnNewsConfigManger.get().getSelectDisplayLanguage())));
            }
        } else if (systemIndex == -1 || systemItem == null) {
            popWindowData.regionItems.add(0, new NewsFeedRegionItem(false, systemRegion, systemLanguage, MsnNewsConfigManger.get().getSystemDisplayRegion(), assistNewsTabLayout.context.getString(2131952599, MsnNewsConfigManger.get().getSystemDisplayLanguage()) + popWindowData.getSystemLabel()));
            selectedItem.setSelected(true);
            popWindowData.regionItems.remove(selectedItem);
            popWindowData.regionItems.add(0, selectedItem);
        } else {
            systemItem.setDisplayLanguage(systemItem.getDisplayLanguage() + popWindowData.getSystemLabel());
            popWindowData.regionItems.remove(systemItem);
            popWindowData.regionItems.add(0, systemItem);
            selectedItem.setSelected(true);
            popWindowData.regionItems.remove(selectedItem);
            popWindowData.regionItems.add(0, selectedItem);
        }
        MethodRecorder.o(12054);

        RegionPopWindowData regionPopWindowData = assistNewsTabLayout.regionPopWindow;
        MethodRecorder.i(12056);
        // The adapter uses the same regionItems list, so the reordering above is what the user
        // sees.
        VelviVioExpandAdapter velviVioExpandAdapter = new VelviVioExpandAdapter(2131624270, regionPopWindowData.regionItems);
        RecyclerView recyclerView = (RecyclerView) regionPopWindowData.contentView.findViewById(R.id.beginOnFirstDraw);
        Context context = regionPopWindowData.context;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setAdapter(velviVioExpandAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        MethodRecorder.i(289);
        // List height is the real screen height, minus the navigation bar unless forceFsgNavBar is
        // set, minus a reserved dimension, with a dimension minimum as the floor. Example: 2400
        // minus 120 nav minus 300 reserved gives 1980, or the minimum if that is larger.
        int realScreenHeight = DeviceInfo.getRealScreenHeight(context);
        NavBarHelper navBarHelper = NavBarHelper.getInstance(context);
        MethodRecorder.i(127);
        boolean hasNavBar = navBarHelper.hasNavBar;
        MethodRecorder.o(127);
        if (hasNavBar) {
            NavBarHelper forceFsgHelper = NavBarHelper.getInstance(context);
            MethodRecorder.i(122);
            boolean forceFsgNavBar = forceFsgHelper.forceFsgNavBar;
            MethodRecorder.o(122);
            if (!forceFsgNavBar) {
                realScreenHeight -= NavBarHelper.getInstance(context).getNavBarHeight();
            }
        }
        MethodRecorder.o(289);
        int popHeight = realScreenHeight - context.getResources().getDimensionPixelSize(2131167508);
        layoutParams.height = Math.max(context.getResources().getDimensionPixelSize(2131167509), popHeight);
        recyclerView.setLayoutParams(layoutParams);
        // The click handler gets the popup, the layout and the list so it can act on the chosen
        // row.
        RegionPopHandler regionPopHandler = new RegionPopHandler();
        regionPopHandler.popWindow = regionPopWindowData;
        regionPopHandler.tabLayout = assistNewsTabLayout;
        regionPopHandler.recyclerView = recyclerView;
        velviVioExpandAdapter.setOnItemClickListener(regionPopHandler);
        MethodRecorder.o(12056);

        RegionPopWindowData shownPopWindowData = assistNewsTabLayout.regionPopWindow;
        View anchorView = assistNewsTabLayout.regionAnchorView;
        int dimensionPixelOffset2 = assistNewsTabLayout.getResources().getDimensionPixelOffset(2131168343);
        MethodRecorder.i(12047);
        PopupWindow popupWindow = shownPopWindowData.popupWindow;
        if (popupWindow != null) {
            // 8388613 is Gravity.END; the popup hangs below the anchor, end-aligned and shifted
            // horizontally by a dimension offset.
            popupWindow.showAsDropDown(anchorView, dimensionPixelOffset2, 0, 8388613);
            MethodRecorder.i(12057);
            try {
                IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                AbstractTrackingDecoder.registerExportedReceiver(shownPopWindowData.context, shownPopWindowData.homeKeyReceiver, filter);
            } catch (Exception e) {
                com.miui.ixnefen.block.core.a_2.C(e, new StringBuilder("registerHomeKeyReceiver e"),
                        "Widget-VelviVioPopWindow");
            }
            MethodRecorder.o(12057);
        }
        MethodRecorder.o(12047);
    }

    @Override
    public void onRefresh() {
        StringBuilder builder = new StringBuilder("onRefresh: ");
        // Logs the current refreshAction, then sets it to "swipe_down" only if it is empty, so a
        // value set earlier is kept.
        LogAndPrefShortcuts.v(builder, layout.refreshAction, "Widget-AssistNewsTabLayout");
        layout.refreshAction = TextUtils.isEmpty(layout.refreshAction) ? "swipe_down" : layout.refreshAction;
        // The refresh always reports the pull situation and passes "swipe_down" as its third
        // argument, whatever refreshAction holds.
        layout.refreshNews(NFRefreshSituation.REFRESH_ACTION_PULL.getReportValue(), "onRefreshing", "swipe_down");
    }
}
