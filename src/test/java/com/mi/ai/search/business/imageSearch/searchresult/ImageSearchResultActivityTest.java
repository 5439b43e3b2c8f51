package com.mi.ai.search.business.imageSearch.searchresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.mi.ai.search.R;
import com.mi.ai.search.business.imageSearch.model.TextInfo;
import com.mi.globalminusscreen.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The image search's result page: the answer's title and text for the searched image. */
@RunWith(AppTestRunner.class)
public class ImageSearchResultActivityTest {

    private static ImageSearchResultActivity open(Intent intent) {
        return Robolectric.buildActivity(ImageSearchResultActivity.class, intent).setup().get();
    }

    private static String text(ImageSearchResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anAnswerShowsItsTitleAndText() {
        ImageSearchResultActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ImageSearchResultActivity.class)
                .putExtra("type", 1).putExtra("title", "Monstera").putExtra("content", "A tropical plant."));
        assertEquals("Monstera", text(activity, R.id.ai_image_search_result_title));
        assertEquals("A tropical plant.", text(activity, R.id.tv_ai_result_content));
    }

    @Test
    public void recognisedTextIsJoinedLineByLineSkippingALeadingBlank() {
        ArrayList<TextInfo> texts = new ArrayList<>(List.of(new TextInfo("", "en"), new TextInfo("b", "en"), new TextInfo("c", "en")));
        ImageSearchResultActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ImageSearchResultActivity.class)
                .putExtra("type", 2).putParcelableArrayListExtra("text_infos", texts));
        assertEquals("b\nc", text(activity, R.id.tv_ai_result_content));
    }

    /** Copying the answer says so in a toast with no format specifier left unfilled (the text takes no argument). */
    @Test
    public void copyToastShowsNoUnfilledSpecifier() {
        ImageSearchResultActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ImageSearchResultActivity.class)
                .putExtra("type", 1).putExtra("title", "Monstera").putExtra("content", "A tropical plant."));
        activity.findViewById(R.id.search_result_copy).performClick();
        assertFalse(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("%"));
    }
}
