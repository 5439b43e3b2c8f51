package com.dalrero.instantweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;

import miui.browser.customtabs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The in-app web page screen that LaunchUrlDispatcher opens by explicit component. */
@RunWith(AppTestRunner.class)
public class CustomTabActivityTest {

    @Test
    public void opensTheUrlShowingItsHostAndCloseFinishes() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page"));
        CustomTabActivity activity = Robolectric.buildActivity(CustomTabActivity.class, intent).setup().get();

        TextView host = activity.findViewById(R.id.title_bar_host);
        assertEquals("example.com", host.getText().toString());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.action_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void intentWithoutUrlClosesAtOnce() {
        // a device skips onStart and onResume of an activity that finishes in onCreate; Robolectric's setup() would not
        ActivityController<CustomTabActivity> controller =
                Robolectric.buildActivity(CustomTabActivity.class, new Intent(Intent.ACTION_VIEW)).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void backGoesThroughTheTabsPagesBeforeClosing() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page"));
        CustomTabActivity activity = Robolectric.buildActivity(CustomTabActivity.class, intent).setup().get();
        activity.getCustomTabActivityTabController().loadUrl("https://example.org/next");
        assertEquals("example.org", ((TextView) activity.findViewById(R.id.title_bar_host)).getText().toString());
        // a device's WebView keeps the pages it has loaded as its back list; the host's WebView is told them
        WebView webView = findWebView(activity.findViewById(R.id.webview_container));
        shadowOf(webView).pushEntryToHistory("https://example.com/page");
        shadowOf(webView).pushEntryToHistory("https://example.org/next");

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
