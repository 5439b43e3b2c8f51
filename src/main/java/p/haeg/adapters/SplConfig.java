package p.haeg.adapters;

import androidx.annotation.Nullable;

import org.json.JSONArray;

import java.util.regex.Pattern;

/**
 * The "spl" URL patterns of the SDK config, joined into the one pattern that AdapterManager's
 * getSplPattern gives the URL extractors (null when none is configured or it does not compile).
 */
public class SplConfig {

    @Nullable
    private Pattern pattern;

    public void load(@Nullable JSONArray spl) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; spl != null && i < spl.length(); i++) {
            String entry = spl.optString(i);
            if (!entry.isEmpty()) {
                joined.append(joined.length() > 0 ? "|" : "").append(entry);
            }
        }
        try {
            pattern = joined.length() > 0 ? Pattern.compile(joined.toString()) : null;
        } catch (RuntimeException e) {
            pattern = null;
            SdkLogger.logException(e);
        }
    }

    @Nullable
    public Pattern getPattern() {
        return pattern;
    }
}
