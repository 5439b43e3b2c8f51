/*
 * Declares host services the discovery code calls: link validation, appending a key and value to
 * an intent URI, a set of ssml_ methods for normalizing, matching and scoring text, and queries
 * for network state and the current user id.
 */
package io.branch.sdk.workflows.discovery;

import java.util.Collection;
import java.util.List;

public interface SearchHelper {

    boolean validateLinking(String packageName, String packageChecksum);

    String appendToUri(String intentUri, String key, Object value, boolean encodeValue);

    boolean ssml_isAvailable();

    String ssml_normalizeString(String packageName);

    boolean ssml_isInitialChar(String text, int pos);

    boolean ssml_matchMultiPrefix(
            String text, String prefix, String originalText, int[] matches, int[] skips);

    boolean ssml_matchLeftAnchorSubstr(
            String text, String prefix, String originalText, int[] matches, int[] skips);

    /**
     * Callers must handle CloneNotSupportedException, which this method declares.
     */
    String[] ssml_prepareUserQuery(String query) throws CloneNotSupportedException;

    double ssml_scoreMatch(String words, int[] startIndexes, int prefixSize);

    double ssml_scoreUsageTimes(Collection times, long sinceEpoch);

    boolean isConnected();

    boolean isNetworkMetered();

    long currentUserId();

    List connectedNetworkTypes();

}
