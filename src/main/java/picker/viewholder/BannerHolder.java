/*
 * A picker list row for templates whose templateType is 6. Binding makes the row and its banner
 * container visible and gives the title view an accessibility delegate. A tap on the container
 * opens the app list screen with a title string, the open source and the downloading flag, then
 * reports a channel click.
 */
package picker.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mi.globalminusscreen.R;
import app.picker4.PickerNavigator;
import app.util4.Logger2;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

public final class BannerHolder extends PickerViewHolder implements View.OnClickListener {

    public final RelativeLayout container;

    public BannerHolder(LayoutInflater inflater, ViewGroup parent, int owner) {
        super(inflater, parent, owner);
        // Only the container is registered as a click listener, so taps elsewhere in the row never
        // reach onClick.
        container = itemView.findViewById(R.id.banner_container);
        container.setOnClickListener(this);
    }

    @Override
    public final boolean accepts(Object item) {
        PickerStreamTemplate t = (PickerStreamTemplate) item;
        MethodRecorder.i(16624);
        // A null item passes the cast and returns false here instead of failing on the field read.
        boolean b = t != null && t.templateType == 6;
        MethodRecorder.o(16624);
        return b;
    }

    @Override
    public final void onBind(int position, Object item) {
        MethodRecorder.i(16625);
        applyVisibility(View.VISIBLE);
        MethodRecorder.i(16626);
        container.setVisibility(View.VISIBLE);
        MethodRecorder.o(16626);
        View banner = itemView.findViewById(R.id.banner_title);
        // The banner layout may not contain a title view, so the delegate is only set when the
        // lookup finds one.
        if (banner != null) {
            banner.setAccessibilityDelegate(new androidx.appcompat.widget.MultiAccessibilityDelegate(9));
        }
        MethodRecorder.o(16625);
    }

    @Override
    public final void onClick(View v) {
        EventRecorder.recordViewClick(v, "onClick");
        MethodRecorder.i(16627);
        int position = getLayoutPosition();
        if (Logger2.isDebugEnabled()) {
            // The log shows a 1-based position, so layout position 0 prints "position is : 1".
            Logger2.debug("Picker-ViewHolder", "position is : " + (position + 1));
        }
        PickerNavigator.startAppList(context, context.getString(R.string.single_wa_title),
                getOpenSource(), downloading);
        reportChannelClick();
        MethodRecorder.o(16627);
    }
}
