package app.common2;

/**
 * Checks a URL that WebViewActivity's page redirects to: true hands it out of the web view
 * (AppUtils.openUrl) and closes the tab. The tree names no rule that sends a redirect out, so
 * each redirect stays in the web view.
 */
public final class HttpUrlInspector {

    private HttpUrlInspector() {
    }

    public static boolean inspectUrl(String url, String source) {
        return false;
    }
}
