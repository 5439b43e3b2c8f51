/*
 * Turns a "circle" markup tag, matched case-insensitively, into two spans. The first is a
 * CircleTagSpan colored from resources; the second is a LinkClickSpan carrying the tag's url and
 * title attributes. Any other tag yields null. The context field starts null and must be set
 * before getSpans runs, because the color lookups and the span constructor both use it.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.content.Context;

import compat.ResourceColors;
import markdown.MarkdownConfig;
import taghandler.TagSpanHandler;

import com.mi.selletec.ui.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CircleTagResolver extends TagSpanHandler {
    public Context context;

    public CircleTagResolver() {
    }

    @Override
    public Collection supportedTags() {
        return List.of("circle");
    }

    @Override
    public Object getSpans(MarkdownConfig config, com.bumptech.glide.h request, kotlinx.coroutines.flow.internal.a_2 node) {
        String nodeType = (String) node.i;
        if ("circle".equalsIgnoreCase(nodeType)) {
            ArrayList result = new ArrayList();
            String url = (String) node.e().get("url");
            String title = (String) node.e().get("title");
            result.add(new CircleTagSpan(context, ResourceColors.getColor(context, R.color.ai_answers_reference_circle_bg), ResourceColors.getColor(context, R.color.ai_answers_reference_circle_text)));
            LinkClickSpan linkSpan = new LinkClickSpan();
            linkSpan.url = url;
            linkSpan.title = title;
            result.add(linkSpan);
            // Order matters to callers reading the array: index 0 is the circle drawing span,
            // index 1 the click span.
            return result.toArray();
        } else {
            return null;
        }
    }

}
