/*
 * Shows a picker row for template types 2, 21, 10, 11, 43 and 40 as at most two widget items, each
 * with a preview controller, title, icon and action button. onBind keeps the first two
 * generalItems in firstItem and secondItem, draws them through bindItemData, and ignores any
 * further items. Click and long-click handlers act on the item in the tapped slot. Download
 * progress arrives through onSubtitleChanged, onTitleChanged, onDescriptionChanged and onEventImp,
 * which match a url or tag against each item's implUniqueCode to choose the button or controller
 * to update.
 */
package picker.viewholder;

import app.utils.CommonUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.feature.anim.views.AnimatedLinearLayout;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utils.aiassistant.MamlDownloadCallback;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.util.ArrayList;
import java.util.List;

import app.dispatch6.HolderWrapper;
import app.evrovan.DispatchTask;
import app.picker4.PickerWidgetHelper;
import app.picker4.PreviewUtils;
import app.preview.PickerItemHolder;
import app.wrapper.DownloadItem;
import com.mi.globalminusscreen.R;

/**
 * the holder for general templates that show up to two items
 */
public final class GeneralTemplateViewHolder extends PickerViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public AnimatedLinearLayout firstContainer;
    public AnimatedLinearLayout secondContainer;
    public View firstIcon;
    public View secondIcon;
    public TextView firstTitle;
    public TextView secondTitle;
    public TextView firstButton;
    public TextView secondButton;
    public View firstDivider;
    /**
     * Set in onBind and cleared by onBindHidden. The click handlers and the download callbacks
     * read them to find the slot that an event belongs to.
     */
    public PickerStreamTemplate.GeneralTemplateInfo firstItem;
    public PickerStreamTemplate.GeneralTemplateInfo secondItem;

    /**
     * May be null, in which case bindItemData skips the preview and collectShadowLayouts leaves
     * that slot out. They receive download status 0 on reset and 2 or 3 from the change callbacks.
     */
    public PickerItemHolder firstController;
    public PickerItemHolder secondController;

    @Override
    public final boolean accepts(Object item) {
        PickerStreamTemplate template = ((PickerStreamTemplate) item);
        MethodRecorder.i(16558);
        MethodRecorder.o(16558);
        // A null template returns false; any other type value outside the six listed is rejected.
        return template != null && (template.templateType == 2
                || template.templateType == 21
                || template.templateType == 10
                || template.templateType == 11
                || template.templateType == 43
                || template.templateType == 40);
    }

    public GeneralTemplateViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void onRecycled() {
        MethodRecorder.i(16554);
        MethodRecorder.o(16554);
    }

    @Override
    public final void onBindHidden(int index) {
        MethodRecorder.i(16562);
        applyVisibility(View.GONE);
        // Clearing both items means onEventImp no longer matches either slot after the row is
        // hidden.
        this.firstItem = null;
        this.secondItem = null;
        MethodRecorder.o(16562);
    }

    @Override
    public final void onBind(int index, Object item) {
        PickerStreamTemplate data = (PickerStreamTemplate) item;
        MethodRecorder.i(16559);
        List<PickerStreamTemplate.GeneralTemplateInfo> generalItems = data.generalItems;
        if (generalItems == null || generalItems.isEmpty()) {
            // no data, hide item
            onBindHidden(index);
            MethodRecorder.o(16559);
            return;
        }
        // add attach listener
        this.itemView.removeOnAttachStateChangeListener(this);
        this.itemView.addOnAttachStateChangeListener(this);
        applyVisibility(View.VISIBLE);

        // assign first data item
        this.firstItem = data.generalItems.get(0);
        if (this.firstItem == null) {
            this.firstContainer.setVisibility(View.GONE);
            this.firstDivider.setVisibility(View.GONE);
        } else {
            this.firstContainer.setVisibility(View.VISIBLE);
            this.firstDivider.setVisibility(View.VISIBLE);
            MethodRecorder.i(16560);
            bindItemData(this.firstItem, this.firstController, this.firstTitle, this.firstButton, this.firstIcon);
            MethodRecorder.o(16560);
        }
        // assign second data item
        if (data.generalItems.size() > 1) {
            this.secondItem = data.generalItems.get(1);
            if (this.secondItem == null) {
                this.secondContainer.setVisibility(View.GONE);
            } else {
                this.secondContainer.setVisibility(View.VISIBLE);
                MethodRecorder.i(16561);
                bindItemData(this.secondItem, this.secondController, this.secondTitle, this.secondButton, this.secondIcon);
                MethodRecorder.o(16561);
            }
        } else {
            this.secondItem = null;
            this.secondContainer.setVisibility(View.GONE);
        }

        // set accessibility delegate
        this.firstTitle.setAccessibilityDelegate(new androidx.appcompat.widget.MultiAccessibilityDelegate(10));
        this.secondTitle.setAccessibilityDelegate(new androidx.appcompat.widget.MultiAccessibilityDelegate(11));
        this.firstButton.setAccessibilityDelegate(new androidx.appcompat.widget.MultiAccessibilityDelegate(12));
        this.secondButton.setAccessibilityDelegate(new androidx.appcompat.widget.MultiAccessibilityDelegate(13));
        MethodRecorder.o(16559);
    }

    @Override
    public final List collectShadowLayouts() {
        MethodRecorder.i(16557);
        // Returns the same inherited list every time. It is cleared and then refilled with one
        // shadow layout per non-null controller, so it holds between 0 and 2 entries.
        List shadowLayouts = this.shadowLayouts;
        shadowLayouts.clear();
        if (firstController != null) {
            shadowLayouts.add(firstController.getShadowLayout());
        }
        if (secondController != null) {
            shadowLayouts.add(secondController.getShadowLayout());
        }
        MethodRecorder.o(16557);
        return shadowLayouts;
    }

    @Override
    public final void onClick(View v) {
        EventRecorder.recordViewClick(v, "onClick");
        MethodRecorder.i(16564);
        // Add buttons go through clickAddButton with the slot's icon and item. Preview and title
        // taps start the add-widget flow with the holder's current flags and then record the click
        // for that item.
        switch (v.getId()) {
            case R.id.picker_home_add_1:
                clickAddButton(this.firstIcon, this.firstItem, null);
                break;
            case R.id.picker_home_add_end:
                clickAddButton(this.secondIcon, this.secondItem, null);
                break;
            case R.id.picker_home_preview_1:
            case R.id.picker_home_title_1:
                PickerWidgetHelper.startAddWidget(context, getOpenSource(), this.firstItem, added, downloading, caller, disabled, loading);
                trackAddClick(this.firstItem);
                break;
            case R.id.picker_home_preview_end:
            case R.id.picker_home_title_end:
                PickerWidgetHelper.startAddWidget(context, getOpenSource(), this.secondItem, added, downloading, caller, disabled, loading);
                trackAddClick(this.secondItem);
                break;
            default:
                break;
        }
        MethodRecorder.o(16564);
    }

    @Override
    public final boolean onLongClick(View v) {
        // Always returns true, so the long click is consumed even for ids that have no case.
        EventRecorder.recordViewClick(v, "onLongClick");
        MethodRecorder.i(16565);
        switch (v.getId()) {
            case R.id.picker_home_preview_1:
                TrackReporter.trackPickerSearchOpen();
                PAApplication application = PAApplication.getInstance();
                getSessionTarget();
                // A null ItemInfo only tracks "others". Otherwise the controller receives a
                // download callback before handleLongClick starts.
                ItemInfo itemInfo = PickerWidgetHelper.createItemInfo(application, this.firstItem);
                if (itemInfo == null) {
                    TrackReporter.trackItemClickById("others");
                } else {
                    MamlDownloadCallback downloadCallback = createDownloadListener(itemInfo);
                    this.firstController.setItemData(downloadCallback);
                    PickerWidgetHelper.handleLongClick(pickerActivity, this.firstController, this.firstItem, getSessionTarget(), getWindowFlags());
                }
                break;
            case R.id.picker_home_preview_end:
                TrackReporter.trackPickerSearchOpen();
                PAApplication application1 = PAApplication.getInstance();
                getSessionTarget();
                ItemInfo itemInfo1 = PickerWidgetHelper.createItemInfo(application1, this.secondItem);
                if (itemInfo1 == null) {
                    TrackReporter.trackItemClickById("others");
                } else {
                    MamlDownloadCallback downloadCallback = createDownloadListener(itemInfo1);
                    this.secondController.setItemData(downloadCallback);
                    PickerWidgetHelper.handleLongClick(pickerActivity, this.secondController, this.secondItem, getSessionTarget(), getWindowFlags());
                }
                break;
            default:
                break;
        }
        MethodRecorder.o(16565);
        return true;
    }

    /**
     * Puts the first slot back to status 0 with the add label, and the disabled label wins when
     * disabled is set.
     */
    public final void resetFirstButton() {
        MethodRecorder.i(16570);
        this.firstController.updateDownloadStatus(0);
        this.firstButton.setText(R.string.picker_item_btn_add);
        if (this.disabled) {
            this.firstButton.setText(R.string.picker_item_btn_disabled);
        }
        MethodRecorder.o(16570);
    }

    /**
     * Same as resetFirstButton, but for the second slot.
     */
    public final void resetSecondButton() {
        MethodRecorder.i(16571);
        this.secondController.updateDownloadStatus(0);
        this.secondButton.setText(R.string.picker_item_btn_add);
        if (this.disabled) {
            this.secondButton.setText(R.string.picker_item_btn_disabled);
        }
        MethodRecorder.o(16571);
    }

    @Override
    public final void onSubtitleChanged(String url) {
        MethodRecorder.i(16566);
        // Only firstItem is checked, so any other url goes to the second controller, including one
        // that matches neither item.
        if (this.firstItem != null && TextUtils.equals(this.firstItem.implUniqueCode, url)) {
            this.firstController.updateDownloadStatus(2);
        } else {
            this.secondController.updateDownloadStatus(2);
        }
        MethodRecorder.o(16566);
    }

    @Override
    public final void onTitleChanged(String url) {
        MethodRecorder.i(16568);
        if (this.firstItem != null && TextUtils.equals(this.firstItem.implUniqueCode, url)) {
            this.firstController.updateDownloadStatus(3);
        } else {
            this.secondController.updateDownloadStatus(3);
        }
        // The picker_download_failed toast is shown whichever slot matched.
        CommonUtils.showToast(this.context, R.string.picker_download_failed);
        MethodRecorder.o(16568);
    }

    @Override
    public final void onDescriptionChanged(String url) {
        MethodRecorder.i(16567);
        // A match on the first item resets the first button, and any other url resets the second;
        // the picker_download_done toast follows either way.
        if (this.firstItem != null && TextUtils.equals(this.firstItem.implUniqueCode, url)) {
            resetFirstButton();
        } else {
            resetSecondButton();
        }
        CommonUtils.showToast(this.context, R.string.picker_download_done);
        MethodRecorder.o(16567);
    }

    @Override
    public void onEventImp(@NonNull DownloadItem item) {
        MethodRecorder.i(16569);
        super.onEventImp(item);
        Object tag = item.getTag();
        item.getTypeName();
        // Only maml_download events with a String tag are handled. The tag is compared with each
        // stored item's implUniqueCode, and a tag that matches neither item changes nothing.
        if (TextUtils.equals("maml_download", item.getTypeName()) && tag instanceof String) {
            String code = (String) tag;
            if (this.firstItem != null && TextUtils.equals(code, this.firstItem.implUniqueCode)) {
                resetFirstButton();
            } else if (this.secondItem != null && TextUtils.equals(code, this.secondItem.implUniqueCode)) {
                resetSecondButton();
            }
        }
        MethodRecorder.o(16569);
    }

    private void bindItemData(PickerStreamTemplate.GeneralTemplateInfo item, PickerItemHolder controller,
                              TextView title, TextView button, View icon) {
        // The controller is reset first. It then gets a live preview with a DispatchTask callback
        // when supportsLivePreview allows it for this open source, or a static preview image
        // otherwise; without a controller the title and button are still set.
        if (controller != null) {
            controller.reset();
            if (PickerPreviewUtils.supportsLivePreview(item, getOpenSource())) {
                MethodRecorder.i(16635);
                DispatchTask previewCallback = new DispatchTask(this, 15);
                MethodRecorder.o(16635);
                PickerPreviewUtils.bindPreview(item, controller, previewCallback);
            } else {
                PreviewUtils.displayPreviewImage(item, controller);
            }
        }
        String titleText = PreviewUtils.getTemplateDisplayName(this.context, item);
        // When downloading is set, the title comes from getTemplateTitle and is limited to one
        // line.
        if (this.downloading) {
            titleText = PreviewUtils.getTemplateTitle(this.context, item);
            title.setMaxLines(1);
        }
        title.setText(titleText);
        MethodRecorder.i(16563);
        // Posting queues the HolderWrapper task on the title's message queue, so it runs after
        // this bind has returned.
        title.post(new HolderWrapper(this, 7));
        MethodRecorder.o(16563);
        setAccessibilityLabel(icon, titleText);
        // The other background is used when widgetLimitReached is set or
        // checkAppWidgetAvailable(item) returns true.
        button.setBackgroundResource(widgetLimitReached || checkAppWidgetAvailable(item) ? R.drawable.picker_template_button_bg_other : R.drawable.picker_template_button_bg);
        // For implType 2 with maMlWidgetInfo, installStatus 1 or 3 shows the add label and any
        // other value shows the download label; for example, installStatus 2 gives the download
        // label.
        if (item.implType == 2 && item.maMlWidgetInfo != null) {
            int installStatus = item.maMlWidgetInfo.installStatus;
            button.setText(installStatus == 1 || installStatus == 3 ? R.string.picker_item_btn_add : R.string.pa_picker_home_btn_download);
        } else {
            button.setText(R.string.picker_item_btn_add);
        }
        // disabled overrides whichever label was chosen above.
        if (this.disabled) {
            button.setText(R.string.picker_item_btn_disabled);
        }
    }
}
