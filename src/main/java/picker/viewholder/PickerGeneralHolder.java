package picker.viewholder;

import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.miui.ixnefen.record.EventRecorder;

import java.util.List;

import app.picker4.PickerWidgetHelper;
import app.picker4.PreviewUtils;
import app.preview.PickerItemHolder;

/**
 * the holder for a general template that shows one item (types -1, 1 and 41): the one-cell form of
 * GeneralTemplateViewHolder, with the views of its first cell.
 */
public final class PickerGeneralHolder extends PickerViewHolder implements View.OnClickListener {

    public final PickerItemHolder previewHost = new PickerItemHolder(6);
    public final View previewView;
    public final TextView titleView;
    public final TextView addButton;
    /**
     * the item of the last bind; a hidden bind clears it
     */
    public PickerStreamTemplate.GeneralTemplateInfo item;

    public PickerGeneralHolder(View itemView) {
        super(itemView);
        previewView = previewHost.n(R.id.picker_home_preview_1, itemView);
        titleView = itemView.findViewById(R.id.picker_home_title_1);
        addButton = itemView.findViewById(R.id.picker_home_add_1);
        if (previewView != null) {
            previewView.setOnClickListener(this);
        }
        if (titleView != null) {
            titleView.setOnClickListener(this);
        }
        if (addButton != null) {
            addButton.setOnClickListener(this);
        }
    }

    @Override
    public final boolean accepts(Object item) {
        PickerStreamTemplate template = (PickerStreamTemplate) item;
        return template != null && (template.templateType == 1 || template.templateType == 41);
    }

    @Override
    public final void onBindHidden(int index) {
        this.item = null;
        super.onBindHidden(index);
    }

    @Override
    public final void onBind(int index, Object data) {
        List<PickerStreamTemplate.GeneralTemplateInfo> generalItems = ((PickerStreamTemplate) data).generalItems;
        if (generalItems == null || generalItems.isEmpty() || generalItems.get(0) == null) {
            onBindHidden(index);
            return;
        }
        this.itemView.removeOnAttachStateChangeListener(this);
        this.itemView.addOnAttachStateChangeListener(this);
        applyVisibility(View.VISIBLE);
        this.item = generalItems.get(0);
        previewHost.reset();
        PreviewUtils.displayPreviewImage(this.item, previewHost);
        if (titleView != null) {
            String titleText = PreviewUtils.getTemplateDisplayName(this.context, this.item);
            titleView.setText(titleText);
            setAccessibilityLabel(previewView, titleText);
        }
        if (addButton != null) {
            addButton.setText(this.disabled ? R.string.picker_item_btn_disabled : R.string.picker_item_btn_add);
        }
    }

    @Override
    public final void onClick(View v) {
        EventRecorder.recordViewClick(v, "onClick");
        if (this.item == null) {
            return;
        }
        if (v == addButton) {
            clickAddButton(previewView, this.item, null);
        } else {
            PickerWidgetHelper.startAddWidget(context, getOpenSource(), this.item, added, downloading, caller, disabled, loading);
            trackAddClick(this.item);
        }
    }
}
