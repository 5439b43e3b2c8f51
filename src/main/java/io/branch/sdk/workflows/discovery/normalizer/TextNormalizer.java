package io.branch.sdk.workflows.discovery.normalizer;

import app.logging2.FuzzyMatch;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Canonicalizes text for matching.
 */
public abstract class TextNormalizer {

    /**
     * The casts make these Integer lists. The Character constants are bytes, and getType's boxed
     * int would never equal a Byte.
     */
    public static final List<Integer> verbatimTypes = Arrays.asList(
            (int) Character.LOWERCASE_LETTER,
            (int) Character.UPPERCASE_LETTER,
            (int) Character.MODIFIER_LETTER,
            (int) Character.OTHER_LETTER
    );

    public static final List<Integer> separatorTypes = Arrays.asList(
            (int) Character.LINE_SEPARATOR,
            (int) Character.PARAGRAPH_SEPARATOR,
            (int) Character.SPACE_SEPARATOR
    );

    public static final List<Integer> conditionalVerbatimTypes = Arrays.asList(
            (int) Character.DECIMAL_DIGIT_NUMBER
    );

    public static final List<Integer> spaceTypes = Arrays.asList(
            (int) Character.CONNECTOR_PUNCTUATION,
            (int) Character.DASH_PUNCTUATION,
            (int) Character.END_PUNCTUATION,
            (int) Character.FINAL_QUOTE_PUNCTUATION,
            (int) Character.INITIAL_QUOTE_PUNCTUATION,
            (int) Character.START_PUNCTUATION,
            (int) Character.OTHER_PUNCTUATION
    );

    /** Letters that NFD leaves whole, spelled out: the search's own table in FuzzyMatch. */
    public static final Map<Character, String> replacements = new HashMap<>();

    static {
        char[] letters = FuzzyMatch.INSTANCE.getSpecialLetters();
        String[] spelled = FuzzyMatch.INSTANCE.getLigatureReplacements();
        for (int i = 0; i < letters.length; i++) {
            replacements.put(letters[i], spelled[i]);
        }
    }

    /**
     * Normalize a string: decompose it, keep letters and digits, apply the replacements
     * and turn punctuation, separators and control characters into single spaces.
     *
     * @param txt       the text to normalize
     * @param useLocale whether to lower-case the text before normalizing
     *
     * @return the normalized string
     */
    public static String normalize(String txt, boolean useLocale) {
        if (txt != null && !txt.isEmpty()) {
            String local = txt;
            // toLowerCase() uses the default locale, so output can differ between devices.
            if (useLocale) {
                local = txt.toLowerCase();
            }

            StringBuilder out = new StringBuilder();

            // Works on UTF-16 chars after NFD. Accents split into separate marks, which are in no
            // list and get dropped, and so do surrogate halves.
            for (Character c : Normalizer.normalize(local, Normalizer.Form.NFD).toCharArray()) {
                // Replacement runs first and sees decomposed chars, so keys must be in NFD form. A
                // precomposed key never matches.
                if (replacements.containsKey(c)) {
                    out.append(replacements.get(c));
                } else {
                    int type = Character.getType(c);
                    if (verbatimTypes.contains(type) || conditionalVerbatimTypes.contains(type)) {
                        out.append(c.toString());
                    }
                    // Symbols are in no list and vanish. Absent replacements, "Café-Bar" with
                    // useLocale gives "cafe bar", and "a+b" gives "ab".
                    if (spaceTypes.contains(type) || separatorTypes.contains(type) || type == Character.CONTROL) {
                        out.append(" ");
                    }
                }
            }

            // Collapses every whitespace run, including spaces from replacements, then trims.
            return out.toString().replaceAll("\\s+", " ").trim();
        } else {
            return "";
        }
    }
}
