/*
 * View holder for one category row in the picker. It finds its title and icon views once and
 * applies the shared touch style. On each bind it fills those views from a CategoryTemplateInfo
 * and executes a tracking task through TaskExecutor with a one-based position and the title.
 */
package app.picker2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageUtil;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.TaskExecutor;

import picker.viewholder.PickerViewHolder;


import widget.WidgetTrackTask;

public final class CategoryViewHolder extends PickerViewHolder {
    public final TextView titleView;
    public final ImageView iconView;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        // Both lookups depend on the item layout containing these ids. A missing id leaves the
        // field null, and binding then fails when it uses that field.
        this.titleView = itemView.findViewById(R.id.tv_category_title);// R.id.tv_title
        this.iconView = itemView.findViewById(R.id.iv_ic);// R.id.iv_ic

        PickerViewHolder.applyTouchStyle(itemView);
    }

    @Override
    public boolean accepts(Object item) {
        // The cast throws ClassCastException for an item of any other type. A matching or null
        // item is always accepted.
        PickerStreamTemplate.CategoryTemplateInfo info = (PickerStreamTemplate.CategoryTemplateInfo) item;
        MethodRecorder.i(8392);
        MethodRecorder.o(8392);
        return true;
    }

    @Override
    public void onBind(int position, Object item) {
        bindItem((PickerStreamTemplate.CategoryTemplateInfo) item, position);
    }

    public void bindItem(PickerStreamTemplate.CategoryTemplateInfo info, int position) {
        MethodRecorder.i(8391);
        String title;
        // The row is made visible on every bind, whatever its earlier visibility was.
        itemView.setVisibility(View.VISIBLE);
        // A null info clears the title and passes a null icon to the image load.
        title = info != null ? info.title : null;
        this.titleView.setText(title);
        ImageUtil.loadWithRadius(info != null ? info.icon : null, this.iconView, 0, -1, -1);
        // Tracking counts from 1, so adapter position 0 is reported as 1.
        int realPosition = position + 1;
        // String.valueOf turns a null info or a null title into the text null for the tracking
        // task.
        title = String.valueOf(info != null ? info.title : null);
        // reading the field makes sure CommonTracker is initialized
        int initState = TrackReporter.launchCount;
        MethodRecorder.i(14107);
        TaskExecutor.execute(new WidgetTrackTask(realPosition, title, 5));
        MethodRecorder.o(14107);
        MethodRecorder.o(8391);
    }
}
