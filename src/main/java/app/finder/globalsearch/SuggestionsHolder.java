/*
 * Picks one suggestion loader at class load from CommonUtils.region and keeps it for the process:
 * source 1 for "RU" in any letter case, source 0 otherwise.
 */
package app.finder.globalsearch;

import app.bridge.CommonUtils;

import com.mi.selletec.ui.globalsearch.searchPage.suggests.AbsSuggestionLoader;
import com.mi.selletec.ui.globalsearch.searchPage.suggests.SourceSuggestionLoader;

public abstract class SuggestionsHolder {
    /**
     * Set once in the static block and never reassigned.
     */
    public static final AbsSuggestionLoader suggestions;

    static {
        // The "RU" region uses a different suggestion source
        AbsSuggestionLoader absSuggestionLoader = "RU".equalsIgnoreCase(CommonUtils.region)
                ? new SourceSuggestionLoader(1)
                : new SourceSuggestionLoader(0);
        suggestions = absSuggestionLoader;
    }
}
