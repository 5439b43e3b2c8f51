/*
 * Maps token type numbers to readable names using three parallel arrays: display, literal and
 * symbolic. getDisplayName tries the display name, then the literal name, then getSymbolicName,
 * and finally the number itself as text. getSymbolicName falls back to "EOF" for the EOF type.
 * EMPTY shares one zero-length array for all three, so every lookup on it ends in "EOF" or the
 * number.
 */
package io.branch.vendor.antlr.v4.kotlinruntime;

public final class VocabularyNames {
    public static final String[] EMPTY_STRINGS = new String[0];

    public static final VocabularyNames EMPTY = new VocabularyNames(EMPTY_STRINGS, EMPTY_STRINGS, EMPTY_STRINGS);

    public final String[] displayNames;

    public final String[] literalNames;

    public final String[] symbolicNames;

    public VocabularyNames(String[] literalNames, String[] symbolicNames, String[] displayNames) {
        String[] emptyNames = EMPTY_STRINGS;
        this.literalNames = literalNames;
        this.symbolicNames = symbolicNames;
        // A null display array is swapped for the empty one so later length checks work; literal
        // and symbolic arrays are stored as given and must be non-null because their lengths are
        // read.
        if (displayNames == null) {
            displayNames = emptyNames;
        }
        this.displayNames = displayNames;
        Math.max(displayNames.length, Math.max(literalNames.length, symbolicNames.length));
    }

    public final String getDisplayName(int i) {
        String displayName;
        String literalName;
        if (i >= 0) {
            String[] names = this.displayNames;
            // Example: with displayNames {null, "'+'"}, index 1 returns "'+'", while index 0 moves
            // on to the literal name.
            if (i < names.length && (displayName = names[i]) != null) {
                return displayName;
            }
        }
        if (i < 0 || i >= this.literalNames.length) {
            literalName = null;
        } else {
            literalName = this.literalNames[i];
        }
        if (literalName != null) {
            return literalName;
        }
        // Example: index 7 with no name in any array and not equal to EOF returns "7".
        String symbolicName = getSymbolicName(i);
        return symbolicName == null ? String.valueOf(i) : symbolicName;
    }

    public final String getSymbolicName(int i) {
        if (i >= 0) {
            String[] names = this.symbolicNames;
            if (i < names.length) {
                return names[i];
            }
        }
        TokenConstants.SKIP_TOKEN.getClass();
        // Negative and out-of-range indexes reach this check, and only the EOF constant gets a
        // name.
        if (i == AppWidgetDelegate.EOF) {
            return "EOF";
        }
        return null;
    }
}
