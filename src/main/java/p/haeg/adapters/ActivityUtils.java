package p.haeg.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the WebView an ad draws in and reads the text the SDK gets back from it.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * The first WebView, depth first, under the activity's window.
     */
    @Nullable
    public static WebView findWebView(@Nullable Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        return findWebView(activity.getWindow().getDecorView());
    }

    /**
     * The view itself when it is a WebView, else the first WebView, depth first, under it.
     */
    @Nullable
    public static WebView findWebView(@Nullable View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Every match of the pattern in the text, in the order found.
     */
    public static List<String> extractUrls(@Nullable String text, @Nullable Pattern pattern) {
        List<String> urls = new ArrayList<>();
        if (text == null || pattern == null) {
            return urls;
        }
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls;
    }

    /**
     * A script result that holds nothing: null, blank, or the text "null" a WebView gives back
     * when the script returned no value.
     */
    public static boolean isBlankJson(@Nullable String json) {
        return json == null || json.trim().isEmpty() || "null".equals(json);
    }

    /** The activity a view is shown in, through its context's wrappers; null when it has none. */
    @Nullable
    public static Activity getActivity(@Nullable View view) {
        Context context = view != null ? view.getContext() : null;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
