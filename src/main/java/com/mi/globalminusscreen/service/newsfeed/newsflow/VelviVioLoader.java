/*
 * Acts as the news tab layout's pull-to-refresh listener and as the callback that receives the
 * loaded region and language list. A pull refresh requests news, using swipe_down as the action
 * when none is pending. When the list arrives, onLoaded builds a popup window and turns every
 * country's languages into flat region rows. It then moves the selected and system entries to the
 * top, sizes the selector list to the screen and wires up item clicks. Finally it shows the popup
 * under the language button and registers a receiver that dismisses it when system dialogs close.
 * The popup is stored in the layout's velviVioPopWindow, and the later steps read it back from
 * there.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mi.globalminusscreen.picker.base.gesture.KeyDispatchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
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
import app.dispatch4.VelviVioPopWindow;
import app.widget.RecorderUtils;
import region.RegionItemClickListener;
import app.ads.Strings;
import app.tracking.util.AbstractTrackingDecoder;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.NavBarHelper;
import com.mi.globalminusscreen.R;

public final class VelviVioLoader implements MsnNewsConfigManger.OnConfigLoadCallBack, EasyRefreshLayout.OnRefreshListener {

    public final AssistNewsTabLayout newsTabLayout;

    public VelviVioLoader(AssistNewsTabLayout newsTabLayout) {
        this.newsTabLayout = newsTabLayout;
    }

    @Override
    public void onRefresh() {
        StringBuilder builder = new StringBuilder("onRefresh: ");
        LogAndPrefShortcuts.v(builder, newsTabLayout.reportAction, "Widget-AssistNewsTabLayout");
        // An empty or null reportAction is reported as swipe_down, and any value set earlier is
        // passed through unchanged. The result is written back, so it stays set on the layout
        // after this refresh.
        newsTabLayout.reportAction = TextUtils.isEmpty(newsTabLayout.reportAction) ? "swipe_down" : newsTabLayout.reportAction;
        // The pull situation is always reported, whatever reportAction holds.
        newsTabLayout.requestNews(NFRefreshSituation.REFRESH_ACTION_PULL.getReportValue(), "onRefreshing", newsTabLayout.reportAction);
    }

    /**
     * languageList holds LanguageItem entries, and each entry adds one row per display language. A
     * fresh popup is built on every call and replaces layout.velviVioPopWindow.
     */
    @Override
    public void onLoaded(List languageList) {
        AssistNewsTabLayout layout = this.newsTabLayout;
        VelviVioPopWindow popWindow = new VelviVioPopWindow();
        // -1 marks that no layout is set until the resource id is assigned below. contentView is
        // cleared so that the inflate step runs.
        popWindow.layoutId = -1;
        // The helper dismisses the popup for any key code it reports. It only starts receiving
        // once it is registered after the window is shown.
        popWindow.homeKeyReceiver = new KeyDispatchHelper(keyCode -> popWindow.dismissPopup());
        Context context = layout.context;
        popWindow.context = context;
        MethodRecorder.i(12098);
        popWindow.layoutId = R.layout.layout_news_feed_region_selector;
        popWindow.contentView = null;
        MethodRecorder.o(12098);
        // Only the width is fixed; a height of -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
        int popWidth = layout.getResources().getDimensionPixelSize(R.dimen.region_language_pop_window_width);
        MethodRecorder.i(12096);
        popWindow.popupWidth = popWidth;
        popWindow.popupHeight = -2;
        MethodRecorder.o(12096);
        MethodRecorder.i(12111);
        MethodRecorder.o(12111);
        MethodRecorder.i(12112);
        MethodRecorder.i(12122);
        // contentView was just set to null, so the layout is inflated on every call.
        if (popWindow.contentView == null) {
            popWindow.contentView = LayoutInflater.from(context).inflate(popWindow.layoutId, null);
        }
        // The height is -2, which is not zero, so this branch runs unless the width dimension is
        // 0. The fallback wraps the content, and the measured size is then stored back below.
        if (popWindow.popupWidth != 0 && popWindow.popupHeight != 0) {
            popWindow.popupWindow = new PopupWindow(popWindow.contentView, popWindow.popupWidth, popWindow.popupHeight);
        } else {
            popWindow.popupWindow = new PopupWindow(popWindow.contentView, -2, -2);
        }
        PopupWindow createdWindow = popWindow.popupWindow;
        MethodRecorder.i(12121);
        createdWindow.setClippingEnabled(true);
        createdWindow.setTouchable(true);
        MethodRecorder.o(12121);
        if (popWindow.popupWidth == 0 || popWindow.popupHeight == 0) {
            // measure(0, 0) passes UNSPECIFIED specs, which gives the content's natural size.
            popWindow.popupWindow.getContentView().measure(0, 0);
            popWindow.popupWidth = popWindow.popupWindow.getContentView().getMeasuredWidth();
            popWindow.popupHeight = popWindow.popupWindow.getContentView().getMeasuredHeight();
        }
        // popWindow itself is the dismiss listener.
        popWindow.popupWindow.setOnDismissListener(popWindow);
        popWindow.popupWindow.setFocusable(true);
        // A transparent background, together with focusable and outside-touchable, lets a tap
        // outside the window dismiss it.
        popWindow.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.popupWindow.setOutsideTouchable(true);
        popWindow.popupWindow.update();
        MethodRecorder.o(12122);
        MethodRecorder.o(12112);
        // Stored before the list is filled; the adapter and show steps below read it back from the
        // layout.
        layout.velviVioPopWindow = popWindow;

        popWindow.languageItems = RecorderUtils.newRecordedList(12126);
        NewsFeedUtils regionConfig = NewsFeedUtils.obtain(context);
        MethodRecorder.i(12250);
        // Both the saved choice and the system region and language are matched against every row
        // built below.
        String selectedRegion = regionConfig.selectedRegion;
        MethodRecorder.o(12250);
        NewsFeedUtils languageConfig = NewsFeedUtils.obtain(context);
        MethodRecorder.i(12251);
        String selectedLanguage = languageConfig.selectedLanguage;
        MethodRecorder.o(12251);
        String systemRegion = DeviceUtils2.getRegion();
        String systemLanguage = Locale.getDefault().getLanguage();
        Logger2.debug("Widget-VelviVioPopWindow",
                Strings.newBuilderFrom("current select region = ", selectedRegion, ", language = ", selectedLanguage,
                        ", systemRegion = ").append(systemRegion)
                .append(", systemLanguage = ").append(systemLanguage).toString());
        // These are indexes into languageItems, or -1 when no row matches. Each is the list size
        // just before the matching row is added, which is that row's index.
        int selectedIndex = -1;
        int systemIndex = -1;
        for (int i = 0; i < languageList.size(); i++) {
            LanguageItem languageItem = (LanguageItem) languageList.get(i);
            List displayLanguageList = languageItem.getDisplayLanguageList();
            List<String> languages = languageItem.getLanguages();
            int size = displayLanguageList.size();
            // The loop runs over the size of the display list, so languages needs at least as many
            // entries or get(j) throws.
            for (int j = 0; j < size; j++) {
                // If several rows match, the last one wins, because later passes overwrite the
                // index.
                if (TextUtils.equals(languageItem.getCountry(), selectedRegion)
                        && TextUtils.equals(languages.get(j), selectedLanguage)) {
                    selectedIndex = popWindow.languageItems.size();
                }
                if (TextUtils.equals(languageItem.getCountry(), systemRegion)
                        && TextUtils.equals(languages.get(j), systemLanguage)) {
                    systemIndex = popWindow.languageItems.size();
                }
                String country = languageItem.getCountry();
                String language = languages.get(j);
                String displayCountry = languageItem.getDisplayCountry();
                // Each row's display language is formatted through the region_language_display
                // string resource.
                String displayLanguage = context.getString(R.string.region_language_display, displayLanguageList.get(j));
                // Every row built in this loop starts unselected.
                NewsFeedRegionItem regionItem = new NewsFeedRegionItem(false, country, language, displayCountry, displayLanguage);
                popWindow.languageItems.add(regionItem);
            }
        }
        NewsFeedRegionItem selectedItem;
        if (selectedIndex != -1) {
            selectedItem = (NewsFeedRegionItem) popWindow.languageItems.get(selectedIndex);
        } else {
            selectedItem = null;
        }
        NewsFeedRegionItem systemItem;
        if (systemIndex != -1) {
            systemItem = (NewsFeedRegionItem) popWindow.languageItems.get(systemIndex);
        } else {
            systemItem = null;
        }
        // Put the selected and the system region/language entries at the top of the list
        if (TextUtils.equals(selectedRegion, systemRegion) && TextUtils.equals(selectedLanguage, systemLanguage)) {
            // When the choice is the same and was found, that one row is marked selected, given
            // the buildTitle suffix and moved to the top. When it was not found, a new system row
            // built with true goes to the top instead.
            if (selectedIndex != -1 && selectedItem != null) {
                selectedItem.setSelected(true);
                selectedItem.setDisplayLanguage(selectedItem.getDisplayLanguage() + popWindow.buildTitle());
                popWindow.languageItems.remove(selectedItem);
                popWindow.languageItems.add(0, selectedItem);
            } else {
                String systemDisplayRegion = MsnNewsConfigManger.get().getSystemDisplayRegion();
                String systemDisplayLanguage = context.getString(R.string.region_language_display,
                        MsnNewsConfigManger.get().getSystemDisplayLanguage()) + popWindow.buildTitle();
                NewsFeedRegionItem systemRegionItem = new NewsFeedRegionItem(true, systemRegion, systemLanguage,
                        systemDisplayRegion, systemDisplayLanguage);
                popWindow.languageItems.add(0, systemRegionItem);
            }
        } else if (selectedIndex != -1 && selectedItem != null) {
            // Example: with list [X, A, S], where S is the system row and A the selected row,
            // moving S gives [S, X, A] and moving A gives [A, S, X]. Only A gets
            // setSelected(true), and only S gets the suffix.
            if (systemIndex != -1 && systemItem != null) {
                systemItem.setDisplayLanguage(systemItem.getDisplayLanguage() + popWindow.buildTitle());
                popWindow.languageItems.remove(systemItem);
                popWindow.languageItems.add(0, systemItem);
                selectedItem.setSelected(true);
                popWindow.languageItems.remove(selectedItem);
                popWindow.languageItems.add(0, selectedItem);
            } else {
                // When the system pair is not in the list, a new system row built with false goes
                // to the top, and the found selected row is then moved above it.
                String systemDisplayRegion = MsnNewsConfigManger.get().getSystemDisplayRegion();
                String systemDisplayLanguage = context.getString(R.string.region_language_display,
                        MsnNewsConfigManger.get().getSystemDisplayLanguage()) + popWindow.buildTitle();
                NewsFeedRegionItem systemRegionItem = new NewsFeedRegionItem(false, systemRegion, systemLanguage,
                        systemDisplayRegion, systemDisplayLanguage);
                popWindow.languageItems.add(0, systemRegionItem);
                selectedItem.setSelected(true);
                popWindow.languageItems.remove(selectedItem);
                popWindow.languageItems.add(0, selectedItem);
            }
        } else if (systemIndex != -1 && systemItem != null) {
            systemItem.setDisplayLanguage(systemItem.getDisplayLanguage() + popWindow.buildTitle());
            popWindow.languageItems.remove(systemItem);
            popWindow.languageItems.add(0, systemItem);
            String selectDisplayRegion = MsnNewsConfigManger.get().getSelectDisplayRegion();
            String selectDisplayLanguage = context.getString(R.string.region_language_display,
                    MsnNewsConfigManger.get().getSelectDisplayLanguage());
            NewsFeedRegionItem selectedRegionItem = new NewsFeedRegionItem(true, selectedRegion, selectedLanguage,
                    selectDisplayRegion, selectDisplayLanguage);
            popWindow.languageItems.add(0, selectedRegionItem);
        } else {
            String systemDisplayRegion = MsnNewsConfigManger.get().getSystemDisplayRegion();
            String systemDisplayLanguage = context.getString(R.string.region_language_display,
                    MsnNewsConfigManger.get().getSystemDisplayLanguage()) + popWindow.buildTitle();
            NewsFeedRegionItem systemRegionItem = new NewsFeedRegionItem(false, systemRegion, systemLanguage,
                    systemDisplayRegion, systemDisplayLanguage);
            popWindow.languageItems.add(0, systemRegionItem);
            String selectDisplayRegion = MsnNewsConfigManger.get().getSelectDisplayRegion();
            String selectDisplayLanguage = context.getString(R.string.region_language_display,
                    MsnNewsConfigManger.get().getSelectDisplayLanguage());
            NewsFeedRegionItem selectedRegionItem = new NewsFeedRegionItem(true, selectedRegion, selectedLanguage,
                    selectDisplayRegion, selectDisplayLanguage);
            popWindow.languageItems.add(0, selectedRegionItem);
        }
        MethodRecorder.o(12126);

        // This is the same object as popWindow, read back from the layout.
        VelviVioPopWindow regionPopWindow = layout.velviVioPopWindow;
        MethodRecorder.i(12128);
        ArrayList items = regionPopWindow.languageItems;
        // The adapter receives languageItems with the pinned rows already at the front.
        BaseQuickAdapter<NewsFeedRegionItem, BaseViewHolder> adapter = new VelviVioExpandAdapter(R.layout.item_news_feed_selector_region, items);
        RecyclerView recyclerView = (RecyclerView) regionPopWindow.contentView.findViewById(R.id.news_feed_region_selector_rv);
        Context popContext = regionPopWindow.context;
        LinearLayoutManager manager = new LinearLayoutManager(popContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        MethodRecorder.i(267);
        // The screen height loses the navigation bar height only when hasNavBar is set and
        // forceFsgNavBar is not.
        int screenHeight = DeviceUtils2.getRealScreenHeight(popContext);
        NavBarHelper navBarHelper = NavBarHelper.getInstance(popContext);
        MethodRecorder.i(416);
        boolean navigationBarShown = navBarHelper.hasNavBar;
        MethodRecorder.o(416);
        if (navigationBarShown) {
            NavBarHelper gestureHelper = NavBarHelper.getInstance(popContext);
            MethodRecorder.i(411);
            boolean gestureMode = gestureHelper.forceFsgNavBar;
            MethodRecorder.o(411);
            if (!gestureMode) {
                screenHeight -= NavBarHelper.getInstance(popContext).getNavBarHeight();
            }
        }
        MethodRecorder.o(267);
        // Example: a 2400 px screen minus a 120 px bar minus a 300 px top margin gives 1980 px.
        // Math.max makes the minimum-height dimension a floor, which also covers a negative result
        // on very short screens.
        int availableHeight = screenHeight - popContext.getResources().getDimensionPixelSize(R.dimen.news_feed_region_selector_rv_margin_top);
        layoutParams.height = Math.max(popContext.getResources().getDimensionPixelSize(R.dimen.news_feed_region_selector_rv_min_height), availableHeight);
        recyclerView.setLayoutParams(layoutParams);
        adapter.setOnItemClickListener(new RegionItemClickListener(regionPopWindow, layout, recyclerView));
        MethodRecorder.o(12128);

        VelviVioPopWindow shownPopWindow = layout.velviVioPopWindow;
        View anchor = layout.languageButton;
        // The popup drops down under languageButton, shifted by region_language_padding; gravity
        // 8388613 is Gravity.END.
        int offset = layout.getResources().getDimensionPixelOffset(R.dimen.region_language_padding);
        MethodRecorder.i(12119);
        PopupWindow window = shownPopWindow.popupWindow;
        // Both branches of the build step above set popupWindow. If it were null, nothing would be
        // shown and no receiver would be registered.
        if (window != null) {
            window.showAsDropDown(anchor, offset, 0, 8388613);
            MethodRecorder.i(12129);
            try {
                // CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs close, for example on a
                // Home press, and the helper's callback then dismisses the popup. If registration
                // fails, the error is logged and the popup stays shown.
                IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                AbstractTrackingDecoder.registerExportedReceiver(shownPopWindow.context, shownPopWindow.homeKeyReceiver, filter);
            } catch (Exception e) {
                app.util3.AppUtils.logException(e, new StringBuilder("registerHomeKeyReceiver e"), "Widget-VelviVioPopWindow");
            }
            MethodRecorder.o(12129);
        }
        MethodRecorder.o(12119);
    }
}
