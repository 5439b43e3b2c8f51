package com.mi.ai.search.business.imageSearch.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The image search's translation page: it opens translating the recognised text, from the language found or detected;
 * offline, the translation fails and says so. */
@RunWith(AppTestRunner.class)
public class TranslateResultActivityTest {

    private static TranslateResultActivity open(String language) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslateResultActivity.class)
                .putParcelableArrayListExtra("translate_content", new ArrayList<>(List.of(new TextInfo("Bonjour", "fr"))))
                .putExtra("language", language);
        return Robolectric.buildActivity(TranslateResultActivity.class, intent).setup().get();
    }

    private static String label(TranslateResultActivity activity, int container) {
        return ((TextView) activity.findViewById(container).findViewById(R.id.translate_language)).getText().toString();
    }

    @Test
    public void opensTranslatingAndAnUnlistedSourceLanguageIsDetectedAutomatically() throws InterruptedException {
        TranslateResultActivity activity = open("zz");
        assertTrue(activity.mLoadingDialog.isShowing());
        assertEquals("auto", activity.viewModel.getInputLanguageLiveData().getValue());
        assertEquals(activity.getString(R.string.ai_search_translate_language_auto), label(activity, R.id.translate_result_language_from));
        // The request that the page started fails offline; its failure is awaited here, so that none lands in a later test.
        String failed = activity.getString(R.string.ai_imagesearch_translate_error_toast);
        for (int i = 0; i < 600 && !ShadowToast.showedToast(failed); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }
}
