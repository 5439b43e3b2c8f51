package picker.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.picker4.PreviewUtils;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.miui.ixnefen.record.EventRecorder;

import java.util.List;

/**
 * Row for template type 4, the MaML group (layout pa_picker_home_item_group_maml). The adapter
 * sets titleView and imageView and makes the holder the row's click listener.
 */
public final class PickerMamlGroupHolder extends PickerViewHolder implements View.OnClickListener {

    public TextView titleView;
    public ImageView imageView;

    public PickerMamlGroupHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final boolean accepts(Object item) {
        PickerStreamTemplate t = (PickerStreamTemplate) item;
        return t != null && t.templateType == 4;
    }

    @Override
    public final void onBind(int position, Object item) {
        PickerStreamTemplate template = (PickerStreamTemplate) item;
        List<PickerStreamTemplate.MaMlGroupTemplateInfo> groups = template.maMlGroupItems;
        // The first group item gives the preview; its group title stands in for an empty title.
        PickerStreamTemplate.MaMlGroupTemplateInfo first =
                groups == null || groups.isEmpty() ? null : groups.get(0);
        String title = template.title;
        if (TextUtils.isEmpty(title) && first != null) {
            title = first.groupTitle;
        }
        if (titleView != null) {
            titleView.setText(title);
        }
        if (imageView != null && first != null) {
            PreviewUtils.loadImage(imageView,
                    PreviewUtils.resolvePreviewUrl(first.lightPreviewUrl, first.darkPreviewUrl), 0);
        }
    }

    @Override
    public final void onClick(View v) {
        EventRecorder.recordViewClick(v, "onClick");
    }
}
