/*
 * Markup tag handler that turns circle elements into two spans. The first is a round label drawn
 * with themed background and text colors. The second is a link span carrying the element's url and
 * title attributes. The context field must be set before getSpans runs, because the colors and the
 * label span are built from it.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.content.Context;

import com.mi.selletec.ui.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import compat.ResourceCompat;
import kotlinx.coroutines.flow.internal.a_2;
import markup.SpanTagHandler;
import props.RenderProperties;
import render.HandlerContext;

public final class CircleReferenceHandler extends SpanTagHandler {
    public Context context;

    public CircleReferenceHandler() {
    }

    @Override
    public final Collection<String> getSupportedTags() {
        return List.of("circle");
    }

    @Override
    public final Object getSpans(HandlerContext iHandlerContext, RenderProperties prevResult, a_2 element) {
        // The tag is compared case-insensitively, and any other tag yields null, meaning no spans.
        if ("circle".equalsIgnoreCase((String) element.i)) {
            ArrayList<Object> spans = new ArrayList<>();
            // A missing url or title attribute leaves the link span field null.
            String url = (String) element.e().get("url");
            String title = (String) element.e().get("title");
            int bgColor = ResourceCompat.getColor(this.context, R.color.ai_answers_reference_circle_bg);
            int textColor = ResourceCompat.getColor(this.context, R.color.ai_answers_reference_circle_text);
            CircleLabelSpan labelSpan = new CircleLabelSpan(this.context, bgColor, textColor);
            spans.add(labelSpan);
            AlteFenLinkSpan linkSpan = new AlteFenLinkSpan();
            linkSpan.url = url;
            linkSpan.title = title;
            spans.add(linkSpan);
            // The label span comes first and the link span second in the returned array.
            return spans.toArray();
        } else {
            return null;
        }
    }
}
