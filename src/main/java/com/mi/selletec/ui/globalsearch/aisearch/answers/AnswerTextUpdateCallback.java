/*
 * Kotlin callback that applies streamed answer text to one list item's TextView, but only while
 * that item is still the last in the adapter's list. Each applied update also records a
 * follow-guide event. Once the bean's result reports STOP, the update reveals the container as
 * well. It always returns Unit.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenBean;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenResult;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenStatus;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.util.AppUtils;

public final class AnswerTextUpdateCallback implements Function1 {
    public final int index;
    public final AlteFenAdapter adapter;
    public final TextView textView;
    public final AlteFenBean bean;
    public final ViewGroup container;

    public AnswerTextUpdateCallback(int index, AlteFenAdapter adapter, TextView textView, AlteFenBean bean, ViewGroup container) {
        this.index = index;
        this.adapter = adapter;
        this.textView = textView;
        this.bean = bean;
        this.container = container;
    }

    @Override
    public Object invoke(Object o) {
        String text = (String) o;
        // Null or empty text is ignored, leaving the view and the container untouched.
        if (text != null && text.length() != 0) {
            // Only the last answer in the list is updated
            if (this.index == this.adapter.dataList.size() - 1) {
                this.textView.setText(text);
                AlteFenResult result = (AlteFenResult) this.bean.getResult().getValue();
                // A null result counts as not stopped, so the container keeps its current
                // visibility.
                if ((result != null ? result.getStatus() : null) == AlteFenStatus.STOP) {
                    this.container.setVisibility(View.VISIBLE);
                }

                // Tracked on every non-empty update of the last item, not only once per answer.
                AppUtils.trackResultFollowGuide("1");
            }
        }
        return Unit.INSTANCE;
    }
}
