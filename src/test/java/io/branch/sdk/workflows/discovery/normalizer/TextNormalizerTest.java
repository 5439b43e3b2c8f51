package io.branch.sdk.workflows.discovery.normalizer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** How app names and queries are canonicalized before the local search compares them. */
public class TextNormalizerTest {

    @Test
    public void lettersAreSpelledOutAccentsDroppedAndPunctuationTurnedIntoOneSpace() {
        assertEquals("strasse cafe bar", TextNormalizer.normalize("  Straße-Café  (Bar)! ", true));
        assertEquals("ab 2", TextNormalizer.normalize("a+b 2", true));
    }

    @Test
    public void caseIsKeptWithoutTheLocaleAndNoTextGivesEmpty() {
        assertEquals("Cafe Aeble", TextNormalizer.normalize("Café Æble", false));
        assertEquals("", TextNormalizer.normalize(null, true));
    }
}
