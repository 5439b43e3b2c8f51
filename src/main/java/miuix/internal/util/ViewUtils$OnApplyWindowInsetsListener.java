/*
 * Declares an empty interface that carries no methods for implementers.
 */
package miuix.internal.util;

public interface ViewUtils$OnApplyWindowInsetsListener {
}
