/*
 * Declares a single boolean query, canSelect, for implementers to answer.
 */
package miuix.preference;

public interface Selectable {
    boolean canSelect();
}
