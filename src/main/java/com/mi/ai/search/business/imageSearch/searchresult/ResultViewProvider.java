/*
 * Returns one view of the AI result screen per instance, chosen by the index given at
 * construction. The view is looked up in the ImageSearchResultActivity when invoke runs. Indices 0
 * to 12 map in order to the result text, like, typing animation, not-like, copy, refresh, loading
 * view, stop wrapper, error message, finish group, retry button, error group and bottom line.
 * Nothing is cached, so every call repeats the lookup.
 */
package com.mi.ai.search.business.imageSearch.searchresult;

import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.MergedListener;
import com.mi.ai.search.R;

import ro.b_2;

public final class ResultViewProvider implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final ImageSearchResultActivity activity;

    public ResultViewProvider(int index, ImageSearchResultActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // The casts in some cases only narrow the static type inside the branch. The method still
        // returns Object, so callers must cast the result themselves.
        switch (index) {
            case 0:
                return (TextView) activity.findViewById(R.id.tv_ai_result);
            case 1:
                return activity.findViewById(R.id.iv_ai_result_like);
            case 2:
                return (LottieAnimationView) activity.findViewById(R.id.iv_ai_typing_anim);
            case 3:
                return activity.findViewById(R.id.iv_ai_result_not_like);
            case 4:
                return activity.findViewById(R.id.iv_ai_result_copy);
            case 5:
                return activity.findViewById(R.id.iv_ai_result_refresh);
            case 6:
                return (LottieAnimationView) activity.findViewById(R.id.loading_view);
            case 7:
                return activity.findViewById(R.id.ai_stop_wrap);
            case 8:
                return (TextView) activity.findViewById(R.id.tv_ai_error_msg);
            case 9:
                return (Group) activity.findViewById(R.id.group_ai_finish_group);
            case 10:
                return (TextView) activity.findViewById(R.id.btn_ai_error_retry);
            case 11:
                return (Group) activity.findViewById(R.id.group_ai_error_group);
            case 12:
                return activity.findViewById(R.id.bottom_line);
            // Any index outside 0 to 12 returns d() of an MergedListener built from the activity with two b_2
            // added, not a view.
            default:
                // This branch builds a new MergedListener on every call, so separate invokes never
                // share one.
                MergedListener glide = new MergedListener(activity);
                glide.h(new b_2());
                glide.h(new b_2());
                return glide.d();
        }
    }

}
