/*
 * Handles a lazy click by asking a mediation ad item to dislike and report itself, using a Context
 * taken from whichever owner the listener was built with. Each constructor fixes mode to match the
 * type it stores in target, and onLazyClick relies on that pairing when it casts target back.
 */
package app.recommend.adapter;

import android.content.Context;

import com.mi.globalminusscreen.ad.MediationAdItem;
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendNativeCardView;
import com.mi.globalminusscreen.service.top.apprecommend.interfaces.OnLazyClickListener;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class AdClickListener extends OnLazyClickListener {
    public final int mode;
    public final MediationAdItem callback;
    public final Object target;

    public AdClickListener(MediationAdItem callback, NativeAdAdapter2 adapter) {
        this.mode = 0;
        this.callback = callback;
        this.target = adapter;
    }

    public AdClickListener(AppRecommendNativeCardView appRecommendNativeCardView, MediationAdItem callback) {
        this.mode = 1;
        this.target = appRecommendNativeCardView;
        this.callback = callback;
    }

    @Override
    public final void onLazyClick() {
        // Mode 0 reads the context field of the stored NativeAdAdapter2. Any other mode treats
        // target as a card view and calls its getContext(). A mode that did not match the stored
        // type would throw ClassCastException at the cast.
        switch (this.mode) {
            case 0:
                MethodRecorder.i(4484);
                NativeAdAdapter2 NativeAdAdapter2 = (NativeAdAdapter2) this.target;
                MethodRecorder.i(4440);
                MethodRecorder.o(4440);
                this.callback.dislikeAndReport(NativeAdAdapter2.context);
                MethodRecorder.o(4484);
                return;
            default:
                MethodRecorder.i(14940);
                Context context = ((AppRecommendNativeCardView) this.target).getContext();
                this.callback.dislikeAndReport(context);
                MethodRecorder.o(14940);
                return;
        }
    }
}
