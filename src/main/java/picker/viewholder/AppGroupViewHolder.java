/*
 * Renders a picker row of templateType 3 as a titled group of app cells and turns taps into
 * navigation. accepts selects this holder, bind logs and delegates to the superclass, and onBind
 * fills the title and each cell from the template's appGroupItems, or hides the row through
 * onBindHidden when there are none. onBind stores the template and writes each cell's mGroupInfo.
 * onClick and openAppDetail later read that state to choose the screen and the tracking values, so
 * a click relies on an earlier non-empty bind.
 */
package picker.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mibefen.sdk.R;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.business.detail.MainWidgetCenterDetailActivity;
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.util.LinkedList;
import java.util.List;

import app.picker4.PickerNavigator;
import app.picker4.PreviewUtils;
import app.util4.Logger2;
import ui.picker.PickerGroupItemView;
import ui.style.AppResources;

/**
 * the holder for App group template
 */
public final class AppGroupViewHolder extends PickerViewHolder implements View.OnClickListener {

    /**
     * Filled by index in onBind: slot i shows appGroupItems.get(i) and is hidden when the list is
     * shorter, and null slots are skipped.
     */
    public PickerGroupItemView[] cells;

    /**
     * the template of the last non-empty bind
     */
    public PickerStreamTemplate template;
    /**
     * Used as the row title when template.title is null or empty.
     */
    public String defaultTitle;
    public TextView titleView;
    public View cellDivider0;
    public View cellDivider1;
    public View cellDivider2;
    public View cellDivider3;
    /**
     * onClick maps the four slot ids to these cells, and openAppDetail reads their mGroupInfo, so
     * each cell acts on whatever onBind last stored in it.
     */
    public PickerGroupItemView firstCell;
    public PickerGroupItemView secondCell;
    public PickerGroupItemView thirdCell;
    public PickerGroupItemView fourthCell;

    @Override
    public final boolean accepts(Object item) { // check template type
        // A null item returns false, but the cast comes before the check, so an item of another
        // type throws ClassCastException instead of returning false.
        PickerStreamTemplate template = ((PickerStreamTemplate) item);
        MethodRecorder.i(16647);
        boolean itemType = template != null && template.templateType == 3;
        Logger2.info("PickerHome.AppGroupViewHolder", "isItemType: " + itemType);
        MethodRecorder.o(16647);
        return itemType;
    }

    public AppGroupViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(int index, Object item) {
        PickerStreamTemplate template = (PickerStreamTemplate) item;
        MethodRecorder.i(16648);
        Logger2.info("PickerHome.AppGroupViewHolder", "bind # position: " + index + ", data: " + item);
        // Only logs the position and the item before handing both to the superclass bind.
        super.bind(index, template);
        MethodRecorder.o(16648);
    }

    @Override
    public final void onBind(int index, Object item) {
        PickerStreamTemplate template = (PickerStreamTemplate) item;
        MethodRecorder.i(16649);
        // Starts as the template's own list and is replaced by a new list in the isFromIxbeno
        // branch.
        List<PickerStreamTemplate.AppGroupTemplateInfo> appGroupItems = template.appGroupItems;
        MethodRecorder.i(16653);
        // Outside Ixbeno the template's own list is shown unchanged.
        if (!pickerActivity.isFromIxbeno()) {
            MethodRecorder.o(16653);
        } else {
            // opened from Ixbeno: pass the items through the consumer into a new list
            LinkedList<PickerStreamTemplate.AppGroupTemplateInfo> filtered = new LinkedList<>();
            // Each item goes through AppGroupFilter with the new list as its target, so only what
            // that consumer adds is bound.
            appGroupItems.forEach(new org.apache.commons.compress.archivers.sevenz.AppGroupFilter(filtered, 1));
            MethodRecorder.o(16653);
            appGroupItems = filtered;
        }
        // An empty result, including one where every item was filtered out, hides the row without
        // storing the template, so the field keeps the last non-empty bind.
        if (appGroupItems == null || appGroupItems.isEmpty()) {
            Logger2.warn("PickerHome.AppGroupViewHolder", "appGroupItems == empty");
            // appGroupItems == null OR appGroupItems.isEmpty
            onBindHidden(index);
            MethodRecorder.o(16649);
            return;
        }

        // Kept for onClick and openAppDetail, which read its tab.
        this.template = template;
        final int actualCellCount = appGroupItems.size();
        applyVisibility(View.VISIBLE);

        // init title
        String title = template.title;
        if (TextUtils.isEmpty(title)) {
            title = this.defaultTitle;
        }
        this.titleView.setText(title);

        // init each cell
        for (int i = 0; i < this.cells.length; i++) {
            PickerGroupItemView cell = this.cells[i];
            if (cell == null) {
                continue;
            }
            PickerStreamTemplate.AppGroupTemplateInfo cellInfo = null;
            if (i < actualCellCount) {
                cellInfo = appGroupItems.get(i);
            }
            MethodRecorder.i(16903);
            MethodRecorder.o(16903);
            cell.F(cellInfo == null ? View.GONE : View.VISIBLE);
            MethodRecorder.i(16904);
            // Overwritten even with null, so a hidden cell carries no data from an earlier bind
            // and openAppDetail does nothing for it.
            cell.mGroupInfo = cellInfo;
            if (cellInfo == null) {
                cell.F(View.GONE);
                MethodRecorder.o(16904);
            } else {
                cell.F(View.VISIBLE);
                // icon: local drawable first, then the remote url, then the installed package
                MethodRecorder.i(16905);
                // Icon order is the local drawable, then the remote URL loaded by PreviewUtils,
                // then the activity icon of packageName. With none of these the icon is INVISIBLE,
                // which keeps its layout space.
                Drawable localAppIcon = cellInfo.localAppIcon;
                if (localAppIcon != null) {
                    Logger2.info("AppCellViewHost", "bindAppIcon # load localAppIcon: " + cell.mGroupIndex);
                    cell.iconView.setVisibility(View.VISIBLE);
                    cell.iconView.setImageDrawable(localAppIcon);
                    MethodRecorder.o(16905);
                } else {
                    String appIconUrl = cellInfo.appIconUrl;
                    if (TextUtils.isEmpty(appIconUrl)) {
                        if (!TextUtils.isEmpty(cellInfo.packageName)) {
                            cell.iconView.setVisibility(View.VISIBLE);
                            cell.iconView.setImageDrawable(org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.getActivityIcon(
                                    PAApplication.getInstance(), null, cellInfo.packageName));
                        } else {
                            cell.iconView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        cell.iconView.setVisibility(View.VISIBLE);
                        PreviewUtils.loadImage(cell.iconView, appIconUrl, 0);
                    }
                    MethodRecorder.o(16905);
                }
                MethodRecorder.i(16906);
                // An empty resolved label makes the name INVISIBLE, so the cell keeps its height.
                String label = PreviewUtils.resolveAppName(cell.s(), cellInfo.appName, cellInfo.packageName);
                if (TextUtils.isEmpty(label)) {
                    cell.nameView.setVisibility(View.INVISIBLE);
                } else {
                    cell.nameView.setVisibility(View.VISIBLE);
                    cell.nameView.setText(label);
                }
                MethodRecorder.o(16906);
                MethodRecorder.o(16904);
            }
            // defaultDescription is a format string that gets the app name for both arguments. An
            // empty cell or a null appName uses an empty name, and an empty defaultDescription
            // leaves any earlier description in place.
            View rootView = (View) cell.b_4;
            if (rootView != null) {
                String name = "";
                if (cellInfo == null) {
                    if (!TextUtils.isEmpty(this.defaultDescription)) {
                        rootView.setContentDescription(String.format(this.defaultDescription, name, name));
                    }
                } else {
                    String appName = cellInfo.appName;
                    if (appName != null) {
                        name = appName;
                    }
                    if (!TextUtils.isEmpty(this.defaultDescription)) {
                        rootView.setContentDescription(String.format(this.defaultDescription, name, name));
                    }
                }
            }
        }
        MethodRecorder.o(16649);
    }

    @Override
    public final void onBindHidden(int index) {
        MethodRecorder.i(16650);
        // The superclass does the hiding; this override only adds a log line.
        super.onBindHidden(index);
        Logger2.info("PickerHome.AppGroupViewHolder", "onBindEmptyViewHolder");
        MethodRecorder.o(16650);
    }

    @Override
    public final void onRecycled() {
        MethodRecorder.i(16645);
        for (PickerGroupItemView cell : this.cells) {
        }
        MethodRecorder.o(16645);
    }

    @Override
    public final void initStrings(AppResources appResources) {
        MethodRecorder.i(16644);
        super.initStrings(appResources);
        for (PickerGroupItemView cell : this.cells) {
            if (cell != null) {
                MethodRecorder.i(16901);
                MethodRecorder.o(16901);
            }
        }
        MethodRecorder.o(16644);
    }

    @Override
    public final void onClick(View v) {
        EventRecorder.recordViewClick(v, "onClick");
        MethodRecorder.i(16651);
        int id = v.getId();
        // The more button and the title both open the full app list, using the title's current
        // text. The four slot ids open a single app's detail, and any other id opens nothing but
        // still reaches the tracking below.
        if (id != R.id.picker_home_more && id != R.id.tv_title) {
            switch (id) {
                case R.id.picker_home_app_slot_1:
                    openAppDetail(this.firstCell);
                    break;
                case R.id.picker_home_app_slot_2:
                    openAppDetail(this.secondCell);
                    break;
                case R.id.picker_home_app_slot_3:
                    openAppDetail(this.thirdCell);
                    break;
                case R.id.picker_home_app_slot_4:
                    openAppDetail(this.fourthCell);
                    break;
                default:
                    break;
            }
        } else {
            PickerNavigator.startAppList(this.context, this.titleView.getText().toString(), getOpenSource(), this.downloading);
            reportChannelClick();
        }
        MethodRecorder.i(16652);
        // Every click, whether its id matched or not, reports the template's tab, or an empty
        // string when the tab is unset. A page click is also reported when pickerActivity is
        // present.
        String tab = TextUtils.isEmpty(this.template.tab) ? "" : this.template.tab;
        MethodRecorder.o(16652);
        TrackReporter.trackCustomEvent("", tab);
        if (pickerActivity != null) {
            pickerActivity.trackPageClick();
        }
        MethodRecorder.o(16651);
    }

    /**
     * A null cell returns at once. Otherwise the detail screen opens only when there is a context,
     * the cell has data and the package name is non-empty. downloading chooses
     * MainWidgetCenterDetailActivity over PickerDetailActivity, and both calls pass the value 6
     * and the tab.
     */
    public final void openAppDetail(PickerGroupItemView cell) {
        MethodRecorder.i(16654);
        if (cell == null) {
            MethodRecorder.o(16654);
            return;
        }
        MethodRecorder.i(16912);
        PickerStreamTemplate.AppGroupTemplateInfo itemData = cell.mGroupInfo;
        MethodRecorder.o(16912);

        MethodRecorder.i(16909);
        MethodRecorder.o(16909);
        MethodRecorder.i(16655);
        MethodRecorder.o(16655);
        Context context = this.context;
        int openSource = getOpenSource();
        boolean downloading = this.downloading;
        MethodRecorder.i(16652);
        String tab = TextUtils.isEmpty(this.template.tab) ? "" : this.template.tab;
        MethodRecorder.o(16652);
        MethodRecorder.i(16379);
        if (context != null && itemData != null) {
            String packageName = itemData.packageName;
            // Takes the id from the first groupInfoList entry, so a bound cell needs at least one
            // entry there.
            String id = itemData.groupInfoList.get(0).id;
            String appName = itemData.appName;
            MethodRecorder.i(16395);
            if (!TextUtils.isEmpty(packageName)) {
                if (downloading) {
                    PickerDetailActivity.startPickerDetailForApp(context, MainWidgetCenterDetailActivity.class, packageName,
                            id, appName, openSource, 6, tab);
                } else {
                    PickerDetailActivity.startPickerDetailForApp(context, PickerDetailActivity.class, packageName,
                            id, appName, openSource, 6, tab);
                }
            }
            MethodRecorder.o(16395);
        }
        MethodRecorder.o(16379);
        // Search-detail tracking runs whenever the cell has data, even when an empty package name
        // meant no screen was opened.
        if (itemData != null) {
            TrackReporter.trackPickerSearchDetail(itemData.appName, pickerActivity.getChannel(), pickerActivity.getPageType().getValue());
        }
        MethodRecorder.o(16654);
    }
}
