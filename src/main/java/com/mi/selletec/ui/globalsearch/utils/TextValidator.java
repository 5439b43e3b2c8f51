package com.mi.selletec.ui.globalsearch.utils;

import java.util.regex.Pattern;

public abstract class TextValidator {
    // Blank text, control or replacement characters, only punctuation or symbols,
    // or a single character repeated three or more times
    public static final Pattern INVALID_TEXT_PATTERN = Pattern.compile("^[\\s\\p{Z}\\p{Cf}]+$|[\\p{Cc}\\uFFFD]|^[\\p{P}\\p{S}]+$|^([^\\s\\p{P}\\p{S}])([\\s\\p{P}\\p{S}]*\\1){2,}[\\p{P}\\p{S}]*$");

    public static boolean isInvalidText(String text) {
        if (text == null) {
            return true;
        }
        // Whitespace is removed first. For example "a a a" becomes "aaa" and is invalid, while
        // "aa" is not; null is always invalid.
        String stripped = text.replaceAll("\\s", "");
        return stripped.isEmpty() || INVALID_TEXT_PATTERN.matcher(stripped).find();
    }
}
