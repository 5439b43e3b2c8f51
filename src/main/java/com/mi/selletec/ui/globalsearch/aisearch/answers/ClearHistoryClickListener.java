/*
 * One click listener shared by several views, where type picks the action and target holds the
 * object it acts on, cast to a different class in each case. Type 0 tells the item holder's view
 * model that the guide was clicked. Type 1 opens the mix-out activity with the adapter's tag as
 * JSON. Types 2 and 3 finish their activities, and any other type opens the preference activity
 * with the adapter's items as JSON. The target must match its type, or the cast throws
 * ClassCastException.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mi.ai.search.business.answers.bean.MixOutData;

import json.JsonBuilder;
import app.util.AppUtils;

import java.util.List;

public final class ClearHistoryClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClearHistoryClickListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                AlteFenItemHolder holder = (AlteFenItemHolder) obj;
                holder.viewModel.onGuideClicked();
                // The follow-guide event is logged with "2" only after the view model has handled
                // the click.
                AppUtils.trackResultFollowGuide("2");
                return;
            case 1:
                AlteFenAdapter adapter = (AlteFenAdapter) obj;
                ((ExpandableHolder) adapter.items).invoke(11);
                Context context = adapter.context;
                Intent intent = new Intent(context, AlteFenMixoutActivity.class);
                // The tag is serialized to JSON under "datas"; the same tag is read again below to
                // get the tracking bundle.
                intent.putExtra("datas", JsonBuilder.toJson((MixOutData) adapter.tag));
                MixOutData mixOutData = (MixOutData) adapter.tag;
                Bundle extendsTrackMap = mixOutData != null ? mixOutData.getExtendsTrackMap() : null;
                // A null tag or a missing track map falls back to an empty Bundle, so the intent
                // always carries "track_map".
                if (extendsTrackMap == null) {
                    extendsTrackMap = new Bundle();
                }
                intent.putExtra("track_map", extendsTrackMap);
                context.startActivity(intent);
                return;
            case 2:
                AlteFenMixoutDetailActivity detailActivity = (AlteFenMixoutDetailActivity) obj;
                int detailState = AlteFenMixoutDetailActivity.DEFAULT_VALUE;
                detailActivity.finish();
                return;
            case 3:
                AlteFenPreferenceActivity preferenceActivity = (AlteFenPreferenceActivity) obj;
                int preferenceState = AlteFenPreferenceActivity.DEFAULT_VALUE;
                preferenceActivity.finish();
                return;
            default:
                AlteFenAdapter preferenceAdapter = (AlteFenAdapter) obj;
                Intent intent2 = new Intent(preferenceAdapter.context, AlteFenPreferenceActivity.class);
                // Here the items field is serialized as a List, so an adapter passed with this
                // type must hold a list in items.
                intent2.putExtra("extra_webpage_info", JsonBuilder.toJson((List) preferenceAdapter.items));
                preferenceAdapter.context.startActivity(intent2);
                return;
        }
    }
}
