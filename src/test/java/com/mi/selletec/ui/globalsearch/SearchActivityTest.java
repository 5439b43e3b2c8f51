package com.mi.selletec.ui.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.mi.ai.search.business.answers.AlteFenActivity;
import app.aisearch.AiSearchHelper;
import app.capability.NLPManager;
import com.mi.globalminusscreen.AppTestRunner;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The global search screen, opened by the AI answers widget's deep link, hands on to the AI answers screen. */
@RunWith(AppTestRunner.class)
public class SearchActivityTest {

    @Test
    public void theWidgetsTextInputLinkOpensTheAiAnswers() {
        Application context = RuntimeEnvironment.getApplication();
        AiSearchHelper.INSTANCE.initSearch(context, null); // as the search's startup task does
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("global_search://com.mi.selletec/aiAnswer/textInput?widget_name=2")).setPackage(context.getPackageName());

        Robolectric.buildActivity(SearchActivity.class, link).setup();
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);

        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(AlteFenActivity.class.getName(), context.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }

    @Test
    public void aQueryLinkIsTypedIntoTheSearchBarOnceThePageIsUp() {
        NLPManager.INSTANCE.init(RuntimeEnvironment.getApplication()); // as the search's startup task does
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("global_search://com.mi.selletec/search?query=weather"));

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, link).setup().get();
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertEquals("weather", activity.controller.searchContainer.getSearchBar().input.getText().toString());
    }
}
