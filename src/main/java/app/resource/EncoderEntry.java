/*
 * Pairs a data class with its encoder; EntryList.getEncoder matches targets of this class or its
 * subtypes.
 */
package app.resource;

import app.option.StrategyEncoder;

public final class EncoderEntry {
    public final Class dataClass;
    public final StrategyEncoder encoder;

    public EncoderEntry(Class dataClass, StrategyEncoder encoder) {
        this.dataClass = dataClass;
        this.encoder = encoder;
    }
}
