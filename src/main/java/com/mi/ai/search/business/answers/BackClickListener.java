/*
 * Click handler shared by several answer screens, whose mode picks one action: retrying a stopped
 * answer, opening the mix-out or preference page, finishing an activity, or filling and showing a
 * bottom sheet of grounding web pages. Each action reads fields of its target directly. Data for
 * the opened pages travels as Gson JSON strings under keys such as datas and extra_webpage_info.
 * Mode 0 and the default also send analytics events.
 */
package com.mi.ai.search.business.answers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.mi.ai.search.business.answers.bean.AiAnswerSource;
import com.mi.ai.search.business.answers.bean.AlteFenBean;
import com.mi.ai.search.business.answers.bean.GroundingInfo;
import com.mi.ai.search.business.answers.bean.MixOutData;
import com.mi.ai.search.business.answers.bean.WebpageInfo;

import java.util.HashMap;
import java.util.List;

import app.tracking2.AiSearchTracker;

/**
 * Mode selects the target type: 0 AnswersAdapter, 1 MixOutAdapter, 2–4 an activity to finish, 5
 * WebpageReferenceAdapter, and any other mode AnswerNavigatorAdapter. The cast happens on click, so a
 * wrong target throws there.
 */
public final class BackClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so one listener instance always runs the same branch.
     */
    public final int mode;
    /**
     * Held as Object and cast only inside the chosen branch when clicked; construction never
     * checks it against the mode.
     */
    public final Object target;

    public BackClickListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ((AnswersAdapter) this.target).viewModel.retryStoppedAnswer();
                // Sends action 2 for result_follow_guide after the retry; SearchResultCallback
                // sends action 1 for the same event when the guide text is shown.
                HashMap hashMap = new HashMap();
                hashMap.put("action", "2");
                AiSearchTracker.trackEvent("result_follow_guide", hashMap);
                return;
            case 1:
                MixOutAdapter mixOutAdapter = (MixOutAdapter) this.target;
                // Gives the adapter's listener the code 11 before the mix-out page is started.
                mixOutAdapter.listener.invoke(11);
                Intent intent = new Intent(mixOutAdapter.context, AlteFenMixoutActivity.class);
                // Gson writes the whole MixOutData as JSON; a null mixOutData becomes the text
                // null rather than throwing.
                intent.putExtra("datas", new Gson().toJson(mixOutAdapter.mixOutData));
                MixOutData mixOutData = mixOutAdapter.mixOutData;
                Bundle extendsTrackMap = mixOutData != null ? mixOutData.getExtendsTrackMap() : null;
                // Falls back to an empty Bundle, so the track_map extra is present whether
                // mixOutData or its track map is null.
                if (extendsTrackMap == null) {
                    extendsTrackMap = new Bundle();
                }
                intent.putExtra("track_map", extendsTrackMap);
                intent.putExtra("type", "more");
                mixOutAdapter.context.startActivity(intent);
                return;
            case 2:
                int i = AlteFenMixoutActivity.INITIAL_VALUE;
                ((AlteFenMixoutActivity) this.target).finish();
                return;
            case 3:
                int i2 = AlteFenMixoutDetailActivity.INITIAL_VALUE;
                ((AlteFenMixoutDetailActivity) this.target).finish();
                return;
            case 4:
                int i3 = AlteFenPreferenceActivity.INITIAL_VALUE;
                ((AlteFenPreferenceActivity) this.target).finish();
                return;
            case 5:
                WebpageReferenceAdapter preferenceState = (WebpageReferenceAdapter) this.target;
                Intent intent2 = new Intent(preferenceState.activity, AlteFenPreferenceActivity.class);
                // The webpage items are passed as one JSON string instead of as parcelable
                // objects.
                intent2.putExtra("extra_webpage_info", new Gson().toJson(preferenceState.items));
                preferenceState.activity.startActivity(intent2);
                return;
            default:
                HashMap hashMap2 = new HashMap();
                // Type 3 sets this click apart from the types 1 and 2 that
                // NavigatorItemClickListener sends for the same ai_answer_navigator event.
                hashMap2.put("action", String.valueOf(2));
                hashMap2.put("type", String.valueOf(3));
                // The event is sent before the null checks, so it is counted even when no webpage
                // list exists and no sheet appears.
                AiSearchTracker.trackEvent("ai_answer_navigator", hashMap2);
                GroundingInfo groundingInfo = null;
                List<WebpageInfo> webpageInfoList = null;
                AnswerNavigatorAdapter answerNavigatorAdapter = (AnswerNavigatorAdapter) this.target;
                AlteFenBean alteFenBean = answerNavigatorAdapter.answersBean;
                // Walks answersBean, its source LiveData, that LiveData's current value, its
                // grounding info and the webpage list; a null at any step returns without showing
                // anything.
                if (alteFenBean != null) {
                    androidx.lifecycle.LiveData source = alteFenBean.getSource();
                    if (source != null) {
                        AiAnswerSource aiAnswerSource = (AiAnswerSource) source.getValue();
                        if (aiAnswerSource != null) {
                            groundingInfo = aiAnswerSource.getGroundingInfo();
                        }
                        if (groundingInfo != null) {
                            webpageInfoList = groundingInfo.getWebpageInfoList();
                        }
                        if (webpageInfoList != null) {
                            AnswersBottomSheetManager answersBottomSheetManager = answerNavigatorAdapter.bottomSheetManager;
                            answersBottomSheetManager.submitList(webpageInfoList);
                            answersBottomSheetManager.show();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
