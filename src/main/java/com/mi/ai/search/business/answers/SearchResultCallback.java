/*
 * Receives the follow-up guide text for one answer and shows it only while that answer is still
 * the last item in the adapter. It fills the guide TextView, reveals the guide container only when
 * the answer's result status is STOP, and sends result_follow_guide with action 1.
 */
package com.mi.ai.search.business.answers;

import android.view.ViewGroup;
import android.widget.TextView;

import com.mi.ai.search.business.answers.bean.AlteFenBean;
import com.mi.ai.search.business.answers.bean.AlteFenResult;
import com.mi.ai.search.business.answers.bean.AlteFenStatus;

import java.util.HashMap;

import callback.Invocable;
import app.tracking2.AiSearchTracker;

public final class SearchResultCallback implements Invocable {
    public final int $callingPosition;
    public final AnswersAdapter this$0;
    public final TextView $tv_guide;
    public final AlteFenBean $data;
    public final ViewGroup $guideContainer;

    public SearchResultCallback(int i, AnswersAdapter answersAdapter, TextView textView, AlteFenBean answersBean, ViewGroup viewGroup) {
        this.$callingPosition = i;
        this.this$0 = answersAdapter;
        this.$tv_guide = textView;
        this.$data = answersBean;
        this.$guideContainer = viewGroup;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        // Null or empty text, or a position that is no longer last, changes nothing and sends no
        // event; with 5 items only position 4 passes.
        if (str != null && str.length() != 0 && this.$callingPosition == this.this$0.items.size() - 1) {
            this.$tv_guide.setText(str);
            AlteFenResult d = (AlteFenResult) this.$data.getResult().d();
            // A null result gives a null status, which is not STOP, so the container keeps its
            // visibility; 0 is View.VISIBLE.
            if ((d != null ? d.getStatus() : null) == AlteFenStatus.STOP) {
                this.$guideContainer.setVisibility(0);
            }
            HashMap properties = new HashMap();
            properties.put("action", "1");
            AiSearchTracker.trackEvent("result_follow_guide", properties);
        }
        // Returns Kotlin's Unit because Invocable must return a value.
        return kotlin.Unit.INSTANCE;
    }
}
