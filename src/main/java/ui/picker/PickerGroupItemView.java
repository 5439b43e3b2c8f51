/*
 * Stores an icon view and a name view for a picker group item; z fetches both by id through q and
 * casts them to their view types.
 */
package ui.picker;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.camera2.internal.compat.c_2;

import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.mobileads.columbus.R;

public final class PickerGroupItemView extends c_2 {
    public ImageView iconView;
    public PickerStreamTemplate.AppGroupTemplateInfo mGroupInfo;
    public int mGroupIndex;
    public TextView nameView;

    public PickerGroupItemView(int layoutId) {
        super(layoutId);
    }

    /**
     * Must run before iconView or nameView are read, since both stay null until then.
     */
    @Override
    public final void z() {
        MethodRecorder.i(16902);
        s().getResources();
        this.iconView = (ImageView) q(R.id.picker_home_app_icon);
        TextView textView = (TextView) q(2131430388);
        this.nameView = (TextView) q(R.id.app_name);
        MethodRecorder.o(16902);
    }
}
