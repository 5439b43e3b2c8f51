/*
 * A scroll-change listener that holds a channel and a view. The platform callback carries neither,
 * so on each scroll both stored values are passed to the flow helper.
 */
package androidx.activity;

import android.view.View;
import android.view.ViewTreeObserver;

public final class l0_2 implements ViewTreeObserver.OnScrollChangedListener {
    public final kotlinx.coroutines.channels.t_2 g;
    public final View h;

    public l0_2(kotlinx.coroutines.channels.t_2 flow, View view) {
        this.g = flow;
        this.h = view;
    }

    @Override
    public final void onScrollChanged() {
        PipHintTrackerKt$trackPipAnimationHintView$flow$1.e(this.g, this.h);
    }
}
