/*
 * Supplies one view or object of the result screen, picked by the index fixed at construction.
 * Each call to invoke looks the view up by id on the activity, so it needs the activity's content
 * view to be set already. Index 11 builds an object instead of looking one up. Indexes that are
 * not listed fall through to the like button.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.searchresult;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.room.c0_2;

import com.airbnb.lottie.LottieAnimationView;
import com.mi.selletec.ui.R;

import java.util.ArrayList;

import jl.SearchResultItem;
import vm.ExtrasProducer;

public final class ImageSearchResultViewProvider implements ExtrasProducer {
    public final int index;
    public final ImageSearchResultActivity activity;

    public ImageSearchResultViewProvider(int i, ImageSearchResultActivity imageSearchResultActivity) {
        this.index = i;
        this.activity = imageSearchResultActivity;
    }

    @Override
    public Object invoke() {
        // The activity is widened to AppCompatActivity, and findViewById returns null when the id
        // is not in the current layout.
        AppCompatActivity activity = this.activity;
        int i = this.index;
        switch (i) {
            case 0:
                int i2 = ImageSearchResultActivity.initMarker;
                // The cast throws ClassCastException if the view at this id is not a
                // LottieAnimationView. The same holds for the other typed cases.
                return (LottieAnimationView) activity.findViewById(R.id.iv_ai_typing_anim);
            case 1:
                int i3 = ImageSearchResultActivity.initMarker;
                return activity.findViewById(R.id.iv_ai_result_not_like);
            case 2:
                int i4 = ImageSearchResultActivity.initMarker;
                return activity.findViewById(R.id.iv_ai_result_copy);
            case 3:
                int i5 = ImageSearchResultActivity.initMarker;
                return activity.findViewById(R.id.iv_ai_result_refresh);
            case 4:
                int i6 = ImageSearchResultActivity.initMarker;
                return (LottieAnimationView) activity.findViewById(R.id.loading_view);
            case 5:
                int i7 = ImageSearchResultActivity.initMarker;
                return activity.findViewById(R.id.ai_stop_wrap);
            case 6:
                int i8 = ImageSearchResultActivity.initMarker;
                return (TextView) activity.findViewById(R.id.tv_ai_error_msg);
            case 7:
                int i9 = ImageSearchResultActivity.initMarker;
                return (Group) activity.findViewById(R.id.group_ai_finish_group);
            case 8:
                int i10 = ImageSearchResultActivity.initMarker;
                return (TextView) activity.findViewById(R.id.btn_ai_error_retry);
            case 9:
                int i11 = ImageSearchResultActivity.initMarker;
                return (Group) activity.findViewById(R.id.group_ai_error_group);
            case 10:
                int i12 = ImageSearchResultActivity.initMarker;
                return activity.findViewById(R.id.bottom_line);
            case 11:
                int i13 = ImageSearchResultActivity.initMarker;
                // Two new SearchResultItem objects are added to the builder's field i, treated as
                // an ArrayList, before b() produces the returned object.
                c0_2 builder = new c0_2(activity);
                SearchResultItem item = new SearchResultItem();
                ArrayList items = (ArrayList) builder.i;
                items.add(item);
                items.add(new SearchResultItem());
                return builder.b();
            case 12:
                int i14 = ImageSearchResultActivity.initMarker;
                return (TextView) activity.findViewById(R.id.tv_ai_result);
            // Covers 13 and above as well as negative indexes, so a mistyped index silently yields
            // the like button rather than failing.
            default:
                int i15 = ImageSearchResultActivity.initMarker;
                return activity.findViewById(R.id.iv_ai_result_like);
        }
    }
}
