/*
 * Click handler for navigator items that sends an ai_answer_navigator event with action 2, then
 * asks the adapter to open the mix-out page for the stored URL and data. Mode 0 reports type 1 and
 * every other mode type 2; the launch is the same for both, and type 3 of this event comes from
 * BackClickListener.
 */
package com.mi.ai.search.business.answers;

import android.view.View;

import com.mi.ai.search.business.answers.bean.MixOutData;

import java.util.HashMap;

import app.tracking2.AiSearchTracker;

public final class NavigatorItemClickListener implements View.OnClickListener {
    /**
     * Only 0 is told apart; any other value behaves as type 2.
     */
    public final int mode;
    public final AnswerNavigatorAdapter adapter;
    public final String url;
    public final MixOutData data;

    public NavigatorItemClickListener(AnswerNavigatorAdapter answerNavigatorAdapter, String str, MixOutData mixOutData, int i) {
        this.mode = i;
        this.adapter = answerNavigatorAdapter;
        this.url = str;
        this.data = mixOutData;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                HashMap hashMap = new HashMap();
                hashMap.put("action", String.valueOf(2));
                hashMap.put("type", String.valueOf(1));
                AiSearchTracker.trackEvent("ai_answer_navigator", hashMap);
                this.adapter.launchMixoutPage(this.url, this.data);
                return;
            default:
                HashMap hashMap2 = new HashMap();
                hashMap2.put("action", String.valueOf(2));
                hashMap2.put("type", String.valueOf(2));
                AiSearchTracker.trackEvent("ai_answer_navigator", hashMap2);
                this.adapter.launchMixoutPage(this.url, this.data);
                return;
        }
    }
}
