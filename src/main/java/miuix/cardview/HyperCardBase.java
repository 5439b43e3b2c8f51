/*
 * Declares an abstract class that has no fields or methods.
 */
package miuix.cardview;

public abstract class HyperCardBase {
}
