/*
 * Turns a "circle" tag into two spans: a pill drawn in the reference-circle colors, and a click
 * span that shows the owner's answers sheet at the tag's position. The public context and owner
 * fields must be set before createCircleItems runs, since colors are resolved from context and the
 * click span keeps owner.
 */
package references;

import android.content.Context;

import com.mi.ai.search.R;
import com.mi.ai.search.business.answers.AnswersBottomSheetManager;

import app.compat.MultiListenerAdapter;
import kotlinx.coroutines.flow.internal.a_2;
import render.RenderConfig;
import tags.TagHandler;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CircleReferenceHandler extends TagHandler {
    public Context context;
    public AnswersBottomSheetManager owner;

    @Override
    public final Collection getSupportedTypes() {
        // Only the "circle" type is declared.
        return List.of("circle");
    }

    @Override
    public final Object createCircleItems(RenderConfig config, MultiListenerAdapter props, a_2 tag) {
        // The match ignores case; any other name yields null rather than an empty array.
        if (!"circle".equalsIgnoreCase((String) tag.i)) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        String url = (String) tag.e().get("url");
        String title = (String) tag.e().get("title");
        int position;
        try {
            // The position attribute is 1-based
            String str = (String) tag.e().get("position");
            // Example: "3" becomes index 2. A missing or non-numeric value throws
            // NumberFormatException and falls back to 0, while "0" yields -1 because nothing
            // clamps it.
            position = Integer.parseInt(str) - 1;
        } catch (NumberFormatException unused) {
            position = 0;
        }
        int bgColorRes = R.color.lib_ai_search_answers_reference_circle_bg;
        Context context = this.context;
        int color = ContextCompat.getColor(context, bgColorRes);
        Context colorContext = this.context;
        // The pill receives the context plus resolved background and text colors.
        arrayList.add(new PillSpan(context, color, ContextCompat.getColor(colorContext, R.color.lib_ai_search_answers_reference_circle_text)));
        ReplyClickSpan replyClickSpan = new ReplyClickSpan();
        AnswersBottomSheetManager answersBottomSheetManager = this.owner;
        replyClickSpan.owner = answersBottomSheetManager;
        replyClickSpan.position = position;
        arrayList.add(replyClickSpan);
        // Returned as an Object array with the pill first and the click span second.
        return arrayList.toArray();
    }
}
