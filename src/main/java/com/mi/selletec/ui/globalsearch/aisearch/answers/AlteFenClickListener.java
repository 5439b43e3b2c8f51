/*
 * Shared click handler for several answer screens. The int type picks the action and decides what
 * the untyped target is cast to. Depending on the type, it starts a follow-up on the answer list's
 * view model, opens the mix-out page or the preference page with JSON extras built from an
 * AlteFenReferenceAdapter's fields, or finishes one of two activities.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import app.util.AppUtils;
import com.mi.ai.search.business.answers.bean.MixOutData;

import java.util.List;

public final class AlteFenClickListener implements View.OnClickListener {
    
    public final Object target;
    public final int type;

    public AlteFenClickListener(Object target, int type){
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {

        // Type 0 needs an AnswerListController, 2 an AlteFenMixoutDetailActivity and 3 an
        // AlteFenPreferenceActivity. Type 1 and any other value need an
        // AlteFenReferenceAdapter.
        switch (type){
            // 回答的Follow按钮的监听
            case 0:
                // Each case casts target without checking it, so a target of the wrong class
                // throws ClassCastException when clicked.
                AnswerListController answerListController = (AnswerListController) target;
                answerListController.viewModel.startFollowUp();
                // The follow-guide event is tracked with the value "2" after the follow-up has
                // started.
                AppUtils.trackResultFollowGuide("2");
                break;
            // reference list 的 点击展开事件
            case 1:
                // This case casts the adapter's dataList to AlteFenDispatchHandler, but the
                // default case casts it to List. The object stored there must therefore suit the
                // type this listener was built with.
                AlteFenReferenceAdapter alteFenReferenceAdapter = (AlteFenReferenceAdapter) target;
                ((AlteFenDispatchHandler) alteFenReferenceAdapter.dataList).invoke(11);
                Context context = alteFenReferenceAdapter.context;
                Intent intent = new Intent(context, AlteFenMixoutActivity.class);
                // The same adapter field is serialized here and then read again below for its
                // track map. Both uses need it to be a MixOutData.
                intent.putExtra("datas", GsonUtil.toJson((MixOutData) alteFenReferenceAdapter.unusedValue));
                MixOutData mixOutData = (MixOutData) alteFenReferenceAdapter.unusedValue;
                Bundle extendsTrackMap = mixOutData != null ? mixOutData.getExtendsTrackMap() : null;
                // A missing MixOutData or a missing track map becomes an empty Bundle, so the
                // "track_map" extra is always present and never null.
                if (extendsTrackMap == null) {
                    extendsTrackMap = new Bundle();
                }
                intent.putExtra("track_map", extendsTrackMap);
                context.startActivity(intent);
                break;
            // 关闭mixout页面的按钮监听
            case 2:
                ((AlteFenMixoutDetailActivity) target).finish();
                break;
            // 关闭ai preference页面的按钮监听
            case 3:
                ((AlteFenPreferenceActivity) target).finish();
                break;
            // 打开ai preference页面监听
            default:
                AlteFenReferenceAdapter alteFenReferenceAdapter2 = (AlteFenReferenceAdapter) target;
                Intent intent1 = new Intent(alteFenReferenceAdapter2.context, AlteFenPreferenceActivity.class);
                // The whole dataList is passed as a single JSON string under "extra_webpage_info".
                intent1.putExtra("extra_webpage_info", GsonUtil.toJson((List) alteFenReferenceAdapter2.dataList));
                alteFenReferenceAdapter2.context.startActivity(intent1);
                break;
        }
    }
}
