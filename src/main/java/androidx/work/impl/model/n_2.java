/*
 * Declares an empty interface with no members.
 */
package androidx.work.impl.model;

public interface n_2 {
}
