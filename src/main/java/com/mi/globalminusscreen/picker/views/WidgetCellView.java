/*
 * A RelativeLayout subclass for one widget cell; its three constructors only pass their arguments
 * to the framework, and after inflation it looks up its title, add-icon, second title and
 * small-icon children by id.
 */
package com.mi.globalminusscreen.picker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibefen.sdk.R;
import com.miui.ixnefen.block.core.MethodRecorder;

public class WidgetCellView extends RelativeLayout {
    public WidgetCellView(Context context) {
        super(context);
    }

    public WidgetCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public final void onFinishInflate() {
        // Every MethodRecorder.i in this class is matched by an o with the same id before the
        // method returns; keep each pair matched if you add an early return.
        MethodRecorder.i(16846);
        super.onFinishInflate();

        // These lookups have to come after super.onFinishInflate, because the children exist only
        // once inflation has finished.
        TextView appIcon = findViewById(R.id.item_title);
        ImageView addIcon = findViewById(R.id.add_icon);
        TextView title = findViewById(R.id.title);
        ImageView smallIcon = findViewById(R.id.small_icon);

        MethodRecorder.o(16846);
    }

    public void setPreview(boolean isPreview) {
        MethodRecorder.i(16847);
        MethodRecorder.o(16847);
    }
}
