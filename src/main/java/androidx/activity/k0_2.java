/*
 * A layout-change listener that forwards each callback to the flow helper, passing the channel it
 * holds, the view, and all eight new and old bounds.
 */
package androidx.activity;

import android.view.View;

public final class k0_2 implements View.OnLayoutChangeListener {
    public final kotlinx.coroutines.channels.t_2 g;

    public k0_2(kotlinx.coroutines.channels.t_2 flow) {
        this.g = flow;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        PipHintTrackerKt$trackPipAnimationHintView$flow$1.d(this.g, view, i, i2, i3, i4, i5, i6, i7, i8);
    }
}
