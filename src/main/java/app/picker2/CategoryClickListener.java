/*
 * Click listener that opens the category page for its template through the stored view holder.
 * Both switch branches make the same call. listenerId only chooses which MethodRecorder id
 * brackets the call: 8405 for 0, 8406 otherwise.
 */
package app.picker2;

import android.view.View;

import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class CategoryClickListener implements View.OnClickListener {
    public final int listenerId;
    public final PickerStreamTemplate template;
    public final WidgetCategoryViewHolder holder;

    public CategoryClickListener(WidgetCategoryViewHolder holder, PickerStreamTemplate template, int listenerId) {
        this.listenerId = listenerId;
        this.holder = holder;
        this.template = template;
    }

    @Override
    public void onClick(View view) {
        // Any id other than 0, including negative ids, takes the default branch.
        switch (this.listenerId) {
            case 0:
                MethodRecorder.i(8405);
                holder.openCategoryPage(this.template);
                MethodRecorder.o(8405);
                break;
            default:
                MethodRecorder.i(8406);
                holder.openCategoryPage(this.template);
                MethodRecorder.o(8406);
                break;
        }
    }
}
