/*
 * Declares an empty abstract base type with no members of its own.
 */
package miuix.cardview;

public abstract class CardBase {
}
