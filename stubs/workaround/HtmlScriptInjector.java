// Stand-in for the OMID SDK's HTML script injector (ad measurement is not rebuilt): puts a script
// after an opening tag or before a closing tag of the creative's markup, skipping matches inside
// HTML comments. The tags are tried head, body, html, then the first script tag.
package workaround;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HtmlScriptInjector {
    public static final Pattern PRIMARY_OPEN_TAG = Pattern.compile("<head(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);
    public static final Pattern PRIMARY_CLOSE_TAG = Pattern.compile("</head\\s*>", Pattern.CASE_INSENSITIVE);
    public static final Pattern SECONDARY_OPEN_TAG = Pattern.compile("<body(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);
    public static final Pattern SECONDARY_CLOSE_TAG = Pattern.compile("</body\\s*>", Pattern.CASE_INSENSITIVE);
    public static final Pattern OUTER_OPEN_TAG = Pattern.compile("<html(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);
    public static final Pattern OUTER_CLOSE_TAG = Pattern.compile("</html\\s*>", Pattern.CASE_INSENSITIVE);
    public static final Pattern FALLBACK_TAG = Pattern.compile("<script(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);

    private HtmlScriptInjector() {
    }

    public static boolean injectAfterMatch(String html, StringBuilder builder, Pattern tag, String script, int[][] excludedRanges) {
        return inject(html, builder, tag, script, excludedRanges, true);
    }

    public static boolean injectBeforeMatch(String html, StringBuilder builder, Pattern tag, String script, int[][] excludedRanges) {
        return inject(html, builder, tag, script, excludedRanges, false);
    }

    private static boolean inject(String html, StringBuilder builder, Pattern tag, String script, int[][] excludedRanges, boolean after) {
        Matcher matcher = tag.matcher(html);
        while (matcher.find()) {
            if (!isExcluded(matcher.start(), excludedRanges)) {
                int at = after ? matcher.end() : matcher.start();
                builder.append(html, 0, at).append(script).append(html, at, html.length());
                return true;
            }
        }
        return false;
    }

    private static boolean isExcluded(int index, int[][] excludedRanges) {
        for (int[] range : excludedRanges) {
            if (index >= range[0] && index < range[1]) {
                return true;
            }
        }
        return false;
    }
}
