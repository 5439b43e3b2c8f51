/*
 * Receives a string and, when it is non-empty and this callback's index is the last position in
 * the owner's items list, shows it in the text view. It then makes the container visible if the
 * bean's current result status is STOP, and sends a follow-guide tracking event. Every path
 * returns Unit, as a Kotlin Function1 must.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;

import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenBean;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenResult;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenStatus;

public final class AnswerTextCallback implements Function1 {
    public final int index;
    public final AlteFenItemHolder owner;
    public final TextView textView;
    public final AlteFenBean bean;
    public final ViewGroup container;

    public AnswerTextCallback(int index, AlteFenItemHolder owner, TextView textView, AlteFenBean bean, ViewGroup container) {
        this.index = index;
        this.owner = owner;
        this.textView = textView;
        this.bean = bean;
        this.container = container;
    }

    @Override
    public Object invoke(Object o) {
        String text = (String) o;
        if (text != null && text.length() != 0) {
            // This is recomputed on each call, so a callback made for the last item stops updating
            // once more items are added; for example, index 2 with 4 items does nothing.
            int lastIndex = owner.items.size() - 1;
            if (index == lastIndex) {
                textView.setText(text);
                AlteFenResult result = (AlteFenResult) bean.getResult().getValue();
                // A null result counts as not STOP, which leaves the container's visibility
                // unchanged.
                if ((result != null ? result.getStatus() : null) == AlteFenStatus.STOP) {
                    container.setVisibility(View.VISIBLE);
                }
                app.util.AppUtils.trackResultFollowGuide("1");
            }

        }
        return kotlin.Unit.INSTANCE;
    }
}
