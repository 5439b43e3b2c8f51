/*
 * Handles two events for an AssistNewsTabLayout: a pull-down refresh and the arrival of the region
 * and language configuration list. onRefresh normalises the layout's refreshAction and starts a
 * refresh. onLoaded builds a new VelviVioPopWindow and stores it on the layout as regionPopWindow.
 * It fills the window with one row per country and language, moves the selected and system rows to
 * the top, and binds them to a RecyclerView sized to the screen. It then shows the popup under the
 * layout's regionAnchor and registers the popup's receiver for the system close-dialogs broadcast.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.model.w_2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.selletec.ui.globalsearch.settings.LogUtils2;
import com.mi.globalminusscreen.service.newsfeed.constant.NFRefreshSituation;
import com.mi.globalminusscreen.service.newsfeed.newsflow.adapter.VelviVioExpandAdapter;
import com.mi.globalminusscreen.service.newsfeed.newsflow.bean.NewsFeedRegionItem;
import com.mi.globalminusscreen.service.newsfeed.newsflow.language.LanguageItem;
import com.mi.globalminusscreen.service.newsfeed.newsflow.language.MsnNewsConfigManger;
import com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.newsfeed.NewsFeedUtils;
import app.receiver.KeyEventListener;
import app.dispatch4.VelviVioPopWindow;
import app.receiver.SwitchReceiver;
import trace.TraceHelper;
import util.AppLog;
import app.util.DeviceInfo2;
import app.tracking.util.AbstractTrackingDecoder;
import app.util.NavBarHelper;
import com.mi.globalminusscreen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds only the target layout; both callbacks read and write that layout's fields (refreshAction,
 * regionPopWindow, regionAnchor, context).
 */
public final class VelviVioCallback implements MsnNewsConfigManger.OnConfigLoadCallBack, EasyRefreshLayout.OnRefreshListener {
    public final AssistNewsTabLayout tabLayout;

    public VelviVioCallback(AssistNewsTabLayout assistNewsTabLayout) {
        this.tabLayout = assistNewsTabLayout;
    }

    @Override
    public void onRefresh() {
        int state = AssistNewsTabLayout.sState;
        StringBuilder builder = new StringBuilder("onRefresh: ");
        // The action is logged as it was before defaulting, so an empty value shows up in the log.
        LogUtils2.logAppendedString(builder, this.tabLayout.refreshAction, "Widget-AssistNewsTabLayout");
        // TextUtils.isEmpty treats null as empty, so both null and "" become "swipe_down" and any
        // other value is kept. The startRefresh call below passes "swipe_down" as its own
        // argument, independent of this field.
        this.tabLayout.refreshAction = TextUtils.isEmpty(this.tabLayout.refreshAction) ? "swipe_down" : this.tabLayout.refreshAction;
        this.tabLayout.startRefresh(NFRefreshSituation.REFRESH_ACTION_PULL.getReportValue(), "onRefreshing", "swipe_down");
    }

    @Override
    public void onLoaded(List list) {
        int state = AssistNewsTabLayout.sState;
        AssistNewsTabLayout assistNewsTabLayout = this.tabLayout;
        // Each call builds a fresh pop window and overwrites regionPopWindow instead of reusing
        // the previous one.
        VelviVioPopWindow popWindow = new VelviVioPopWindow();
        popWindow.layoutId = -1;
        popWindow.outsideTouchable = true;
        popWindow.homeKeyReceiver = new SwitchReceiver(popWindow, 0);
        Context context = assistNewsTabLayout.context;
        popWindow.context = context;
        MethodRecorder.i(11876);
        popWindow.layoutId = 2131624309;
        // contentView is cleared after the layout id is set, so the inflate step below builds a
        // new view from that layout.
        popWindow.contentView = null;
        MethodRecorder.o(11876);
        int dimensionPixelSize = assistNewsTabLayout.getResources().getDimensionPixelSize(2131168710);
        MethodRecorder.i(11874);
        popWindow.width = dimensionPixelSize;
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. With a nonzero width from the dimension
        // resource and this nonzero height, the PopupWindow is created with these sizes and the
        // measure branch is skipped.
        popWindow.height = -2;
        MethodRecorder.o(11874);
        MethodRecorder.i(11889);
        popWindow.outsideTouchable = true;
        MethodRecorder.o(11889);
        // build the popup window
        MethodRecorder.i(11890);
        MethodRecorder.i(11899);
        if (popWindow.contentView == null) {
            popWindow.contentView = LayoutInflater.from(context).inflate(popWindow.layoutId, null);
        }
        if (popWindow.width != 0 && popWindow.height != 0) {
            popWindow.popupWindow = new PopupWindow(popWindow.contentView, popWindow.width, popWindow.height);
        } else {
            popWindow.popupWindow = new PopupWindow(popWindow.contentView, -2, -2);
        }
        PopupWindow popupWindow = popWindow.popupWindow;
        MethodRecorder.i(11898);
        popupWindow.setClippingEnabled(true);
        popupWindow.setTouchable(true);
        MethodRecorder.o(11898);
        // Measuring happens only when a size is 0. measure(0, 0) passes unspecified specs, so the
        // view reports its natural size.
        if (popWindow.width == 0 || popWindow.height == 0) {
            popWindow.popupWindow.getContentView().measure(0, 0);
            popWindow.width = popWindow.popupWindow.getContentView().getMeasuredWidth();
            popWindow.height = popWindow.popupWindow.getContentView().getMeasuredHeight();
        }
        popWindow.popupWindow.setOnDismissListener(popWindow);
        // outsideTouchable is true here, so the else branch runs: the popup gets a transparent
        // ColorDrawable background and accepts outside touches. The first branch would instead
        // route key events through a KeyEventListener on the content view.
        if (!popWindow.outsideTouchable) {
            popWindow.popupWindow.setFocusable(true);
            popWindow.popupWindow.setOutsideTouchable(false);
            popWindow.popupWindow.setBackgroundDrawable(null);
            popWindow.popupWindow.getContentView().setFocusable(true);
            popWindow.popupWindow.getContentView().setFocusableInTouchMode(true);
            popWindow.popupWindow.getContentView().setOnKeyListener(new KeyEventListener(popWindow, 0));
        } else {
            popWindow.popupWindow.setFocusable(true);
            popWindow.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popWindow.popupWindow.setOutsideTouchable(true);
        }
        // update() applies the flag and background changes made after the PopupWindow was
        // constructed.
        popWindow.popupWindow.update();
        MethodRecorder.o(11899);
        MethodRecorder.o(11890);
        assistNewsTabLayout.regionPopWindow = popWindow;
        popWindow.regions = TraceHelper.newRecordedList(11903);
        NewsFeedUtils instance = NewsFeedUtils.getInstance(context);
        MethodRecorder.i(11595);
        String selectedRegion = instance.regionSelected;
        MethodRecorder.o(11595);
        NewsFeedUtils instance2 = NewsFeedUtils.getInstance(context);
        MethodRecorder.i(11596);
        String selectedLanguage = instance2.languageSelected;
        MethodRecorder.o(11596);
        String systemRegion = DeviceInfo2.getRegion();
        String language = Locale.getDefault().getLanguage();
        AppLog.logDebug("Widget-VelviVioPopWindow", "current select region = " + selectedRegion + ", language = " + selectedLanguage + ", systemRegion = " + systemRegion + ", systemLanguage = " + language);
        int selectedIndex = -1;
        int systemIndex = -1;
        // One row is added per country and language pair. The inner loop runs over
        // displayLanguageList and reads languages at the same index, so the two lists must be
        // aligned. selectedIndex and systemIndex take the list size before the add, which is the
        // position of the row about to be added, and a later match overwrites an earlier one.
        // Example: country A with two languages and B with one give rows 0, 1 and 2, and a
        // selection of B's language yields selectedIndex 2.
        for (int i = 0; i < list.size(); i++) {
            LanguageItem languageItem = (LanguageItem) list.get(i);
            List displayLanguageList = languageItem.getDisplayLanguageList();
            List<String> languages = languageItem.getLanguages();
            int size = displayLanguageList.size();
            for (int j = 0; j < size; j++) {
                if (TextUtils.equals(languageItem.getCountry(), selectedRegion) && TextUtils.equals(languages.get(j), selectedLanguage)) {
                    selectedIndex = popWindow.regions.size();
                }
                if (TextUtils.equals(languageItem.getCountry(), systemRegion) && TextUtils.equals(languages.get(j), language)) {
                    systemIndex = popWindow.regions.size();
                }
                popWindow.regions.add(new NewsFeedRegionItem(false, languageItem.getCountry(), languages.get(j), languageItem.getDisplayCountry(), context.getString(2132018269, displayLanguageList.get(j))));
            }
        }
        NewsFeedRegionItem selectedItem = selectedIndex != -1 ? (NewsFeedRegionItem) popWindow.regions.get(selectedIndex) : null;
        NewsFeedRegionItem systemItem = systemIndex != -1 ? (NewsFeedRegionItem) popWindow.regions.get(systemIndex) : null;
        // the selected entry goes first, the system entry right after it
        if (TextUtils.equals(selectedRegion, systemRegion) && TextUtils.equals(selectedLanguage, language)) {
            if (selectedIndex != -1 && selectedItem != null) {
                selectedItem.setSelected(true);
                selectedItem.setDisplayLanguage(selectedItem.getDisplayLanguage() + popWindow.getSystemLabel());
                popWindow.regions.remove(selectedItem);
                popWindow.regions.add(0, selectedItem);
            } else {
                popWindow.regions.add(0, new NewsFeedRegionItem(true, systemRegion, language, MsnNewsConfigManger.get().getSystemDisplayRegion(), context.getString(2132018269, MsnNewsConfigManger.get().getSystemDisplayLanguage()) + popWindow.getSystemLabel()));
            }
        } else if (selectedIndex != -1 && selectedItem != null) {
            if (systemIndex != -1 && systemItem != null) {
                systemItem.setDisplayLanguage(systemItem.getDisplayLanguage() + popWindow.getSystemLabel());
                popWindow.regions.remove(systemItem);
                popWindow.regions.add(0, systemItem);
                selectedItem.setSelected(true);
                popWindow.regions.remove(selectedItem);
                popWindow.regions.add(0, selectedItem);
            } else {
                popWindow.regions.add(0, new NewsFeedRegionItem(false, systemRegion, language, MsnNewsConfigManger.get().getSystemDisplayRegion(), context.getString(2132018269, MsnNewsConfigManger.get().getSystemDisplayLanguage()) + popWindow.getSystemLabel()));
                selectedItem.setSelected(true);
                popWindow.regions.remove(selectedItem);
                popWindow.regions.add(0, selectedItem);
            }
        } else if (systemIndex != -1 && systemItem != null) {
            systemItem.setDisplayLanguage(systemItem.getDisplayLanguage() + popWindow.getSystemLabel());
            popWindow.regions.remove(systemItem);
            popWindow.regions.add(0, systemItem);
            popWindow.regions.add(0, new NewsFeedRegionItem(true, selectedRegion, selectedLanguage, MsnNewsConfigManger.get().getSelectDisplayRegion(), context.getString(2132018269, MsnNewsConfigManger.get().getSelectDisplayLanguage())));
        } else {
            // With neither pair found, both top rows are new: the system row is inserted first,
            // then the selected row in front of it.
            popWindow.regions.add(0, new NewsFeedRegionItem(false, systemRegion, language, MsnNewsConfigManger.get().getSystemDisplayRegion(), context.getString(2132018269, MsnNewsConfigManger.get().getSystemDisplayLanguage()) + popWindow.getSystemLabel()));
            popWindow.regions.add(0, new NewsFeedRegionItem(true, selectedRegion, selectedLanguage, MsnNewsConfigManger.get().getSelectDisplayRegion(), context.getString(2132018269, MsnNewsConfigManger.get().getSelectDisplayLanguage())));
        }
        MethodRecorder.o(11903);
        VelviVioPopWindow regionPopWindow = assistNewsTabLayout.regionPopWindow;
        MethodRecorder.i(11905);
        ArrayList regions = regionPopWindow.regions;
        // The adapter gets the same regions list instance, so it shows the ordering built above.
        BaseQuickAdapter<NewsFeedRegionItem, BaseViewHolder> adapter = new VelviVioExpandAdapter(R.layout.fragment_quick_link, regions);
        RecyclerView recyclerView = (RecyclerView) regionPopWindow.contentView.findViewById(R.id.stick_module_slot_2);
        Context popContext = regionPopWindow.context;
        LinearLayoutManager manager = new LinearLayoutManager(popContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        Uri baseUri = DeviceInfo2.BASE_URI;
        // available height: screen height minus a visible navigation bar
        MethodRecorder.i(504);
        int screenHeight = DeviceInfo2.getScreenHeight(popContext);
        NavBarHelper navBarHelper = NavBarHelper.getInstance(popContext);
        MethodRecorder.i(691);
        boolean hasNavBar = navBarHelper.hasNavBar;
        MethodRecorder.o(691);
        if (hasNavBar) {
            NavBarHelper navBarHelper2 = NavBarHelper.getInstance(popContext);
            MethodRecorder.i(686);
            boolean navBarHidden = navBarHelper2.navBarHidden;
            MethodRecorder.o(686);
            if (!navBarHidden) {
                screenHeight -= NavBarHelper.getInstance(popContext).getNavBarHeight();
            }
        }
        MethodRecorder.o(504);
        // Example: a 2400 px screen with a visible 130 px bar gives 2270. If the subtracted
        // dimension is 300 and the minimum is 600, the list height is max(600, 1970) = 1970. On a
        // short screen where the difference falls below the minimum, the minimum wins.
        int listHeight = screenHeight - popContext.getResources().getDimensionPixelSize(2131167866);
        layoutParams.height = Math.max(popContext.getResources().getDimensionPixelSize(2131167867), listHeight);
        recyclerView.setLayoutParams(layoutParams);
        // The item click listener is given the pop window, the tab layout and the RecyclerView
        // through its fields i, g and h.
        w_2 itemClickListener = new w_2();
        itemClickListener.i = regionPopWindow;
        itemClickListener.g = assistNewsTabLayout;
        itemClickListener.h = recyclerView;
        adapter.setOnItemClickListener(itemClickListener);
        MethodRecorder.o(11905);
        VelviVioPopWindow shownPopWindow = assistNewsTabLayout.regionPopWindow;
        View anchor = assistNewsTabLayout.regionAnchor;
        int dimensionPixelOffset = assistNewsTabLayout.getResources().getDimensionPixelOffset(2131168709);
        MethodRecorder.i(11896);
        PopupWindow shownWindow = shownPopWindow.popupWindow;
        // Nothing is shown or registered if no PopupWindow exists. The popup opens below
        // regionAnchor, shifted horizontally by a dimension offset.
        if (shownWindow != null) {
            shownWindow.showAsDropDown(anchor, dimensionPixelOffset, 0, 8388613);
            MethodRecorder.i(11906);
            try {
                // CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs should close, for example
                // on the home key. The receiver is registered only after the popup is shown, and a
                // registration failure is logged while the popup stays open.
                IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                AbstractTrackingDecoder.registerExportedReceiver(shownPopWindow.context, shownPopWindow.homeKeyReceiver, filter);
            } catch (Exception e) {
                TraceHelper.logException(e, new StringBuilder("registerHomeKeyReceiver e"), "Widget-VelviVioPopWindow");
            }
            MethodRecorder.o(11906);
        }
        MethodRecorder.o(11896);
    }
}
