/*
 * Tests whether a pattern occurs in a text, ignoring case, starting at a token boundary. It first
 * confirms that the pattern appears anywhere, then tries each of two boundary rules from the
 * patterns array. For each rule it moves a cursor from one boundary to the next and attempts a
 * match there. A rule whose value is 2 treats high surrogates as boundaries; any other value
 * splits on case and digit changes and skips a single separator character.
 */
package io.branch.sdk.workflows.discovery;

public final class TokenMatcher {
    /**
     * matches reads the first two entries, so fewer than two makes it throw
     * ArrayIndexOutOfBoundsException.
     */
    public final EntityFactory[] patterns;

    public TokenMatcher(EntityFactory ...pattern) {
        this.patterns = pattern;
    }

    public final boolean matches(String text, String pattern) {
        // An empty text or pattern returns false at once.
        if (!text.isEmpty() && !pattern.isEmpty()) {
            // the whole pattern has to occur somewhere in the text
            if (!pattern.isEmpty()) {
                // Scans back from the last position where the pattern still fits; a pattern longer
                // than the text starts negative and fails immediately.
                int currentPosEnd = text.length() - pattern.length();
                for (; currentPosEnd >= 0; currentPosEnd--) {
                    if (text.regionMatches(true, currentPosEnd, pattern, 0, pattern.length())) {
                        break;
                    }
                }
                if (currentPosEnd < 0) {
                    return false;
                }
            }
            // matching at token boundaries, once for each of the first two boundary rules
            for (int ruleIndex = 0; ruleIndex < 2; ruleIndex++) {
                EntityFactory boundaryRule = this.patterns[ruleIndex];
                int beginning = -1;
                int textPos = -1;
                // A textPos of -1 means the first attempt, at index 0; otherwise textPos holds the
                // boundary found by the inner scan.
                search:
                do {
                    // seek cursor until a valid boundary char
                    int currentPosBegin;
                    if (textPos < 0) {
                        currentPosBegin = 0;
                    } else {
                        int advance;
                        // Under the default rule, a boundary on a letter or digit starts the match
                        // there, while a separator such as a space is skipped: in "foo bar" the
                        // boundary at 3 moves the start to 4.
                        switch (boundaryRule.value) {
                            case 2:
                                advance = 0;
                                break;
                            default:
                                advance = Character.isLetterOrDigit(text.charAt(textPos)) ? 0 : 1;
                                break;
                        }
                        currentPosBegin = textPos + advance;
                    }
                    // remember last char (checking for surrogate pairs)
                    char lastChar = pattern.length() == 1 ? '\uFFFF' : pattern.charAt(pattern.length() - 2);
                    // A pattern ending in a high surrogate or an unpaired low surrogate is never
                    // tried, so its rule cannot succeed.
                    char nextChar = pattern.charAt(pattern.length() - 1);
                    // attempt to match current token in pattern
                    if (!(Character.isHighSurrogate(nextChar) || (Character.isLowSurrogate(nextChar) && !Character.isHighSurrogate(lastChar)))
                            && text.regionMatches(true, currentPosBegin, pattern, 0, pattern.length())) {
                        beginning = currentPosBegin;
                        break;
                    }
                    // prepare next regionMatching cursor
                    for (textPos++; textPos < text.length(); textPos++) {
                        int previousChar = textPos == 0 ? -1 : text.charAt(textPos - 1);
                        char currentChar = text.charAt(textPos);
                        int followingChar = textPos + 1 == text.length() ? -1 : text.charAt(textPos + 1);
                        boolean isBoundary;
                        switch (boundaryRule.value) {
                            case 2:
                                isBoundary = Character.isHighSurrogate(currentChar);
                                break;
                            default:
                                // Example with "fooBar" and "bar": the attempt at index 0 fails,
                                // the lowercase o characters are not boundaries, and B at 3 is one
                                // because a lowercase a follows, so the match at 3 returns true.
                                isBoundary = Character.isLowerCase(currentChar)
                                        ? Character.isDigit(previousChar)
                                        : Character.isLowerCase(followingChar) || Character.isLowerCase(previousChar)
                                        || Character.isDigit(previousChar) && Character.isUpperCase(currentChar)
                                        || Character.isUpperCase(previousChar) && Character.isDigit(currentChar);
                                break;
                        }
                        if (isBoundary) {
                            continue search;
                        }
                    }
                    // When no boundary is left in the text, this rule's search ends.
                    textPos = -1;
                } while (textPos >= 0);
                if (beginning >= 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
