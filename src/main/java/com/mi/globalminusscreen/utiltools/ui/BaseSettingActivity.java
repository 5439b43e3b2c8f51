/*
 * Base settings activity that finds views by id and, as a custom scroll view listener, turns a
 * scroll offset into a linear progress fraction.
 */
package com.mi.globalminusscreen.utiltools.ui;

import android.view.View;
import com.mi.globalminusscreen.R;

import com.mi.globalminusscreen.ui.BaseActivity;
import com.mi.globalminusscreen.ui.widget.CustomScrollView;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

public class BaseSettingActivity extends BaseActivity implements CustomScrollView.OnScrollListener {
    public final View findView(int id) {
        MethodRecorder.i(10088);
        MethodRecorder.i(9798);
        View findViewById = findViewById(id);
        MethodRecorder.o(9798);
        MethodRecorder.o(10088);
        return findViewById;
    }

    @Override
    public final float onScrollChanged(int t) {
        MethodRecorder.i(10090);
        int i = (int) getResources().getDimension(R.dimen.setting_express_brief_margin_top);
        // The divisor reduces to 100, so f = (t - margin) / 100 with no clamping; with a 200px
        // margin, t = 250 gives 0.5, t = 150 gives -0.5 and t = 400 gives 2.0.
        float f = (t - (float) i) / ((i + 100) - (float) i);
        MethodRecorder.o(10090);
        return f;
    }
}
