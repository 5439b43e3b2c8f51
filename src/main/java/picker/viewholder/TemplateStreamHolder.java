/*
 * A picker list row that shows up to three widget templates side by side, for templates of type 8,
 * 9 or 42. onBind stores the first three entries of generalItems in info1 to info3 and fills each
 * slot's preview, title and add button. A slot whose entry is null or missing becomes invisible
 * and disabled. Click and long-click handlers choose the slot from the view id. Download callbacks
 * find the slot whose implUniqueCode matches and update its preview status and button label. The
 * inherited flags disabled, downloading and widgetLimitReached affect every slot.
 */
package picker.viewholder;

import app.utils.CommonUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import app.dispatch6.HolderWrapper;
import app.picker4.PickerWidgetHelper;
import app.picker4.PreviewUtils;
import app.preview.PickerItemHolder;
import app.wrapper.DownloadItem;
import com.mi.globalminusscreen.picker.feature.anim.views.AnimatedLinearLayout;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utils.aiassistant.MamlDownloadCallback;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.util.List;

public final class TemplateStreamHolder extends PickerViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public AnimatedLinearLayout layout1;
    public AnimatedLinearLayout layout2;
    public AnimatedLinearLayout layout3;
    public View itemView1;
    public View itemView2;
    public View itemView3;
    public TextView title1;
    public TextView title2;
    public TextView title3;
    public TextView button1;
    public TextView button2;
    public TextView button3;
    public PickerItemHolder task1;
    public PickerItemHolder task2;
    public PickerItemHolder task3;
    public PickerStreamTemplate.GeneralTemplateInfo info1;
    public PickerStreamTemplate.GeneralTemplateInfo info2;
    public PickerStreamTemplate.GeneralTemplateInfo info3;

    /**
     * Sets download status 0 on slot one's preview holder and restores its button label after a
     * download event. The disabled check runs last, so "added" wins over the add label.
     */
    public final void resetFirstItemStatus() {
        MethodRecorder.i(16602);
        task1.updateDownloadStatus(0);
        button1.setText(R.string.picker_add_button_text);
        if (disabled) {
            button1.setText(R.string.picker_added);
        }
        MethodRecorder.o(16602);
    }

    /**
     * Same steps as resetFirstItemStatus, for slot two's holder and button.
     */
    public final void resetSecondItemStatus() {
        MethodRecorder.i(16603);
        task2.updateDownloadStatus(0);
        button2.setText(R.string.picker_add_button_text);
        if (disabled) {
            button2.setText(R.string.picker_added);
        }
        MethodRecorder.o(16603);
    }

    /**
     * Same steps as resetFirstItemStatus, for slot three's holder and button.
     */
    public final void resetThirdItemStatus() {
        MethodRecorder.i(16604);
        task3.updateDownloadStatus(0);
        button3.setText(R.string.picker_add_button_text);
        if (disabled) {
            button3.setText(R.string.picker_added);
        }
        MethodRecorder.o(16604);
    }

    public TemplateStreamHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final boolean accepts(Object item) {
        PickerStreamTemplate t = (PickerStreamTemplate) item;
        MethodRecorder.i(16589);
        // Returns false for a null item; otherwise accepts only template types 8, 9 and 42.
        boolean b = t != null && (t.templateType == 8
                || t.templateType == 9
                || t.templateType == 42);
        MethodRecorder.o(16589);
        return b;
    }

    @Override
    public final void onBindHidden(int position) {
        MethodRecorder.i(16594);
        // Clearing info1 to info3 means later download callbacks and onEventImp find no slot that
        // matches a template this row no longer shows.
        applyVisibility(View.GONE);
        info1 = null;
        info2 = null;
        info3 = null;
        MethodRecorder.o(16594);
    }

    @Override
    public final void onBind(final int position, Object item) {
        PickerStreamTemplate template = (PickerStreamTemplate) item;
        MethodRecorder.i(16590);
        // A null or empty list hides the whole row rather than showing three empty slots.
        if (template.generalItems == null || template.generalItems.isEmpty()) {
            /*
             * Invalid item, just ignore this template
             */
            onBindHidden(position);
            MethodRecorder.o(16590);
            return;
        }
        // The holder is removed before it is added, so a recycled holder that is bound again is
        // never registered twice as its own attach-state listener.
        itemView.removeOnAttachStateChangeListener(this);
        itemView.addOnAttachStateChangeListener(this);
        applyVisibility(View.VISIBLE);

        // Slot one always reads index 0, which exists because the list is non-empty. INVISIBLE
        // keeps the slot's space, so the other slots keep their columns.
        info1 = template.generalItems.get(0);
        if (info1 == null) {
            layout1.setVisibility(View.INVISIBLE);
            layout1.setEnabled(false);
        } else {
            layout1.setVisibility(View.VISIBLE);
            layout1.setEnabled(true);
            bindTemplateItem1();
        }
        // Example: with two items, slots one and two are bound, while info3 is set to null and
        // slot three is hidden and disabled.
        if (template.generalItems.size() > 1) {
            info2 = template.generalItems.get(1);
            if (info2 == null) {
                layout2.setVisibility(View.INVISIBLE);
                layout2.setEnabled(false);
            } else {
                layout2.setVisibility(View.VISIBLE);
                layout2.setEnabled(true);
                bindTemplateItem2();
            }
        } else {
            info2 = null;
            layout2.setVisibility(View.INVISIBLE);
            layout2.setEnabled(false);
        }
        // Entries beyond index 2 are never shown.
        if (template.generalItems.size() > 2) {
            info3 = template.generalItems.get(2);
            if (info3 == null) {
                layout3.setVisibility(View.INVISIBLE);
                layout3.setEnabled(false);
            } else {
                layout3.setVisibility(View.VISIBLE);
                layout3.setEnabled(true);
                bindTemplateItem3();
            }
        } else {
            info3 = null;
            layout3.setVisibility(View.INVISIBLE);
            layout3.setEnabled(false);
        }
        MethodRecorder.o(16590);
    }

    /**
     * Fills slot one from info1, which onBind has checked is not null. The preview holder is reset
     * before the new image loads, so a recycled row does not keep the previous preview.
     */
    private void bindTemplateItem1() {
        MethodRecorder.i(16591);
        if (task1 != null) {
            task1.reset();
            PreviewUtils.displayPreviewImage(info1, task1);
        }
        String name = PreviewUtils.getTemplateDisplayName(context, info1);
        // While downloading is set, the template title replaces the display name and the title
        // view is limited to one line.
        if (downloading) {
            name = PreviewUtils.getTemplateTitle(context, info1);
            title1.setMaxLines(1);
        }
        title1.setText(name);
        postTextFix(title1);
        setAccessibilityLabel(itemView1, name);
        // The button takes the disabled background when the widget limit is reached or when
        // checkAppWidgetAvailable returns true for this item.
        boolean isWidgetDisabled = widgetLimitReached || checkAppWidgetAvailable(info1);
        int buttonBackgroundRes = isWidgetDisabled ? R.drawable.shape_add_button_bg_disable : R.drawable.shape_add_button_bg;
        button1.setBackgroundResource(buttonBackgroundRes);
        // Only implType 2 items that have maMlWidgetInfo can show the download label. An
        // installStatus of 1 or 3 shows the add label, and any other value, such as 0, shows the
        // download label.
        if (info1.implType == 2 && info1.maMlWidgetInfo != null) {
            button1.setText(info1.maMlWidgetInfo.installStatus == 1
                    || info1.maMlWidgetInfo.installStatus == 3 ? R.string.picker_add_button_text : R.string.picker_add_button_download_text);
        } else {
            button1.setText(R.string.picker_add_button_text);
        }
        // Checked last, so "added" overrides whichever label was chosen above.
        if (disabled) {
            button1.setText(R.string.picker_added);
        }
        MethodRecorder.o(16591);
    }

    /**
     * Same steps as bindTemplateItem1, using info2, task2, title2, itemView2 and button2.
     */
    private void bindTemplateItem2() {
        MethodRecorder.i(16592);
        if (task2 != null) {
            task2.reset();
            PreviewUtils.displayPreviewImage(info2, task2);
        }
        String name = PreviewUtils.getTemplateDisplayName(context, info2);
        if (downloading) {
            name = PreviewUtils.getTemplateTitle(context, info2);
            title2.setMaxLines(1);
        }
        title2.setText(name);
        postTextFix(title2);
        setAccessibilityLabel(itemView2, name);
        boolean isWidgetDisabled = widgetLimitReached || checkAppWidgetAvailable(info2);
        int buttonBackgroundRes = isWidgetDisabled ? R.drawable.shape_add_button_bg_disable : R.drawable.shape_add_button_bg;
        button2.setBackgroundResource(buttonBackgroundRes);
        if (info2.implType == 2 && info2.maMlWidgetInfo != null) {
            button2.setText(info2.maMlWidgetInfo.installStatus == 1
                    || info2.maMlWidgetInfo.installStatus == 3 ? R.string.picker_add_button_text : R.string.picker_add_button_download_text);
        } else {
            button2.setText(R.string.picker_add_button_text);
        }
        if (disabled) {
            button2.setText(R.string.picker_added);
        }
        MethodRecorder.o(16592);
    }

    /**
     * Same steps as bindTemplateItem1, using info3, task3, title3, itemView3 and button3.
     */
    private void bindTemplateItem3() {
        MethodRecorder.i(16593);
        if (task3 != null) {
            task3.reset();
            PreviewUtils.displayPreviewImage(info3, task3);
        }
        String name = PreviewUtils.getTemplateDisplayName(context, info3);
        if (downloading) {
            name = PreviewUtils.getTemplateTitle(context, info3);
            title3.setMaxLines(1);
        }
        title3.setText(name);
        postTextFix(title3);
        setAccessibilityLabel(itemView3, name);
        boolean isWidgetDisabled = widgetLimitReached || checkAppWidgetAvailable(info3);
        int buttonBackgroundRes = isWidgetDisabled ? R.drawable.shape_add_button_bg_disable : R.drawable.shape_add_button_bg;
        button3.setBackgroundResource(buttonBackgroundRes);
        if (info3.implType == 2 && info3.maMlWidgetInfo != null) {
            button3.setText(info3.maMlWidgetInfo.installStatus == 1
                    || info3.maMlWidgetInfo.installStatus == 3 ? R.string.picker_add_button_text : R.string.picker_add_button_download_text);
        } else {
            button3.setText(R.string.picker_add_button_text);
        }
        if (disabled) {
            button3.setText(R.string.picker_added);
        }
        MethodRecorder.o(16593);
    }

    @Override
    public final List collectShadowLayouts() {
        MethodRecorder.i(16588);
        // The inherited list is cleared first, so repeated calls don't pile up entries. It ends
        // with at most three shadow layouts, one for each non-null preview holder.
        shadowLayouts.clear();
        if (task1 != null) {
            shadowLayouts.add(task1.getShadowLayout());
        }
        if (task2 != null) {
            shadowLayouts.add(task2.getShadowLayout());
        }
        if (task3 != null) {
            shadowLayouts.add(task3.getShadowLayout());
        }
        MethodRecorder.o(16588);
        return shadowLayouts;
    }

    @Override
    public final void onRecycled() {
        // Only records entry and exit; no slot state is released when the row is recycled.
        MethodRecorder.i(16584);
        MethodRecorder.o(16584);
    }

    @Override
    public final void onClick(View v) {
        EventRecorder.recordViewClick(v, "onClick");
        MethodRecorder.i(16596);
        // Taps on a whole slot layout go to clickAddButton with that slot's item view. Taps on
        // either add button of a slot start the add-widget flow with the inherited flags and then
        // track the click for that slot's item.
        switch (v.getId()) {
            case R.id.layout1:
                clickAddButton(itemView1, info1, null);
                break;
            case R.id.layout2:
                clickAddButton(itemView2, info2, null);
                break;
            case R.id.layout3:
                clickAddButton(itemView3, info3, null);
                break;
            case R.id.add1:
            case R.id.add_default_1:
                PickerWidgetHelper.startAddWidget(context, getOpenSource(), info1, added, downloading, caller, disabled, loading);
                trackAddClick(info1);
                break;
            case R.id.add2:
            case R.id.add_default_2:
                PickerWidgetHelper.startAddWidget(context, getOpenSource(), info2, added, downloading, caller, disabled, loading);
                trackAddClick(info2);
                break;
            case R.id.add3:
            case R.id.add_default_3:
                PickerWidgetHelper.startAddWidget(context, getOpenSource(), info3, added, downloading, caller, disabled, loading);
                trackAddClick(info3);
                break;
            default:
                break;
        }
        MethodRecorder.o(16596);
    }

    @Override
    public void onEventImp(@NonNull DownloadItem item) {
        MethodRecorder.i(16601);
        // The base handling runs first. After that, this row acts only on "maml_download" events
        // that carry a tag.
        super.onEventImp(item);
        Object tag = item.getTag();
        item.getTypeName();
        if (TextUtils.equals(item.getTypeName(), "maml_download")) {
            if (tag != null) {
                // The tag is read as the template's unique code. The first slot whose code matches
                // is reset, so if two slots share a code, only the earlier one changes.
                String originId = (String) tag;
                if (info1 != null && TextUtils.equals(originId, info1.implUniqueCode)) {
                    resetFirstItemStatus();
                } else if (info2 != null && TextUtils.equals(originId, info2.implUniqueCode)) {
                    resetSecondItemStatus();
                } else if (info3 != null && TextUtils.equals(originId, info3.implUniqueCode)) {
                    resetThirdItemStatus();
                }
            }
        }
        MethodRecorder.o(16601);
    }

    @Override
    public final boolean onLongClick(View v) {
        EventRecorder.recordViewClick(v, "onLongClick");
        MethodRecorder.i(16597);
        PAApplication application;
        ItemInfo itemInfo;
        // Only the three add buttons react to a long press. The method returns true in every case,
        // so the press is consumed and no normal click follows.
        switch (v.getId()) {
            case R.id.add1:
                TrackReporter.trackPickerSearchOpen();
                application = PAApplication.getInstance();
                getSessionTarget();
                itemInfo = PickerWidgetHelper.createItemInfo(application, info1);
                // When createItemInfo yields no ItemInfo, the press is only tracked as "others"
                // and no long-click flow starts.
                if (itemInfo == null) {
                    // invalid item, just ignore
                    TrackReporter.trackItemClickById("others");
                } else {
                    // The download listener is attached to the slot's preview holder before
                    // handleLongClick, so download progress for this item reaches that holder.
                    MamlDownloadCallback downloadListener = createDownloadListener(itemInfo);
                    task1.setItemData(downloadListener);
                    PickerWidgetHelper.handleLongClick(pickerActivity, task1, info1, getSessionTarget(), getWindowFlags());
                }
                break;
            case R.id.add2:
                TrackReporter.trackPickerSearchOpen();
                application = PAApplication.getInstance();
                getSessionTarget();
                itemInfo = PickerWidgetHelper.createItemInfo(application, info2);
                if (itemInfo == null) {
                    // invalid item, just ignore
                    TrackReporter.trackItemClickById("others");
                } else {
                    MamlDownloadCallback downloadListener = createDownloadListener(itemInfo);
                    task2.setItemData(downloadListener);
                    PickerWidgetHelper.handleLongClick(pickerActivity, task2, info2, getSessionTarget(), getWindowFlags());
                }
                break;
            case R.id.add3:
                TrackReporter.trackPickerSearchOpen();
                application = PAApplication.getInstance();
                getSessionTarget();
                itemInfo = PickerWidgetHelper.createItemInfo(application, info3);
                if (itemInfo == null) {
                    // invalid item, just ignore
                    TrackReporter.trackItemClickById("others");
                } else {
                    MamlDownloadCallback downloadListener = createDownloadListener(itemInfo);
                    task3.setItemData(downloadListener);
                    PickerWidgetHelper.handleLongClick(pickerActivity, task3, info3, getSessionTarget(), getWindowFlags());
                }
                break;
            default:
                break;
        }
        MethodRecorder.o(16597);
        return true;
    }

    @Override
    public final void onSubtitleChanged(String id) {
        MethodRecorder.i(16598);
        // Slot one is checked before slot two. An id that matches neither of them is applied to
        // slot three without comparing info3.
        boolean firstEffect = info1 != null && TextUtils.equals(info1.implUniqueCode, id);
        boolean secondEffect = info2 != null && TextUtils.equals(info2.implUniqueCode, id);
        if (firstEffect) {
            // Status 2 is set on the matched slot's preview holder.
            task1.updateDownloadStatus(2);
        } else if (secondEffect) {
            task2.updateDownloadStatus(2);
        } else {
            task3.updateDownloadStatus(2);
        }
        MethodRecorder.o(16598);
    }

    @Override
    public final void onDescriptionChanged(String id) {
        MethodRecorder.i(16599);
        // Slots are picked the same way as in onSubtitleChanged. The matched slot is reset through
        // its reset method, and then the ready toast is shown.
        boolean firstEffect = info1 != null && TextUtils.equals(info1.implUniqueCode, id);
        boolean secondEffect = info2 != null && TextUtils.equals(info2.implUniqueCode, id);
        if (firstEffect) {
            resetFirstItemStatus();
        } else if (secondEffect) {
            resetSecondItemStatus();
        } else {
            resetThirdItemStatus();
        }
        CommonUtils.showToast(context, R.string.picker_maml_is_ready);
        MethodRecorder.o(16599);
    }

    @Override
    public final void onTitleChanged(String id) {
        MethodRecorder.i(16600);
        // Slots are picked the same way as in onSubtitleChanged. Status 3 is set on the matched
        // slot, and then the failure toast is shown.
        boolean firstEffect = info1 != null && TextUtils.equals(info1.implUniqueCode, id);
        boolean secondEffect = info2 != null && TextUtils.equals(info2.implUniqueCode, id);
        if (firstEffect) {
            task1.updateDownloadStatus(3);
        } else if (secondEffect) {
            task2.updateDownloadStatus(3);
        } else {
            task3.updateDownloadStatus(3);
        }
        CommonUtils.showToast(context, R.string.picker_maml_is_failed);
        MethodRecorder.o(16600);
    }

    /**
     * Posts a follow-up update for the given title view.
     */
    public final void postTextFix(TextView textView) {
        MethodRecorder.i(16595);
        // The wrapper runs later on the UI thread, after the current bind has finished setting the
        // title text.
        textView.post(new HolderWrapper(this, 9));
        MethodRecorder.o(16595);
    }
}
