package com.mi.selletec.ui.globalsearch.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.selletec.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A search result's or ad's page, opened in the search's own web view. */
@RunWith(AppTestRunner.class)
public class CommercialWebViewActivityTest {

    private static CommercialWebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommercialWebViewActivity.class)
                .putExtra("extra_url", url).putExtra("extra_title", "Offer");
        return Robolectric.buildActivity(CommercialWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void thePageLoadsUnderItsTitleAndWithoutAUrlTheScreenCloses() {
        CommercialWebViewActivity activity = open("https://example.org/offer");
        assertFalse(activity.isFinishing());
        assertEquals("Offer", activity.getTitle().toString());
        assertEquals("https://example.org/offer", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());

        assertTrue(open(null).isFinishing());
    }
}
