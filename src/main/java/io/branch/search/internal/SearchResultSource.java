/*
 * Names where a query came from. toString returns each constant's short string, so that text, not
 * the constant name, appears when a value is printed or concatenated.
 */
package io.branch.search.internal;

public enum SearchResultSource {
    QUERY_HINT_RESULTS("query_hint"),

    /**
     * Autosuggest
     */
    AUTOSUGGEST_RESULTS("autosuggest"),

    UNSPECIFIED("unspecified");

    public final String str;

    SearchResultSource(String str) {
        this.str = str;
    }

    @Override
    public String toString() {
        return str;
    }

    public static SearchResultSource[] allSources() {
        return new SearchResultSource[] {
            QUERY_HINT_RESULTS,
            AUTOSUGGEST_RESULTS,
            UNSPECIFIED,
        };
    }
}
