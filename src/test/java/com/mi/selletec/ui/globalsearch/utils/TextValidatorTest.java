package com.mi.selletec.ui.globalsearch.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Which typed text the search treats as no query at all. */
public class TextValidatorTest {

    @Test
    public void blankPunctuationControlAndRepeatedCharactersAreInvalid() {
        assertTrue(TextValidator.isInvalidText(null));
        assertTrue(TextValidator.isInvalidText("\u00A0\u200B"));
        assertTrue(TextValidator.isInvalidText("?!#"));
        assertTrue(TextValidator.isInvalidText("ab\u0007"));
        assertTrue(TextValidator.isInvalidText(" a a a"));
        assertTrue(TextValidator.isInvalidText("xxxx!"));
    }

    @Test
    public void wordsAndShortRepeatsAreValid() {
        assertFalse(TextValidator.isInvalidText("aa"));
        assertFalse(TextValidator.isInvalidText("c++"));
        assertFalse(TextValidator.isInvalidText("weather today"));
    }
}
