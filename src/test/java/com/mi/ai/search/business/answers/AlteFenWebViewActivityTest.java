package com.mi.ai.search.business.answers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.mi.ai.search.R;
import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A referenced webpage of an AI answer, opened in the app's own web view. */
@RunWith(AppTestRunner.class)
public class AlteFenWebViewActivityTest {

    private static AlteFenWebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlteFenWebViewActivity.class)
                .putExtra("extra_url", url).putExtra("extra_title", "Source");
        return Robolectric.buildActivity(AlteFenWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void aWebPageLoadsUnderItsTitle() {
        AlteFenWebViewActivity activity = open("https://example.org/page");
        assertFalse(activity.isFinishing());
        assertEquals("Source", activity.getTitle().toString());
        assertEquals("https://example.org/page", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void anEmptyOrNonWebUrlClosesThePageUnloaded() {
        for (String url : new String[] {"", "file:///data/secret", "javascript:alert(1)", "https://"}) {
            AlteFenWebViewActivity activity = open(url);
            assertTrue(url, activity.isFinishing());
            assertEquals(url, null, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }
}
