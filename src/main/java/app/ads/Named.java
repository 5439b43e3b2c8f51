/*
 * Marker interface that adds nothing beyond the ValueProvider methods it inherits.
 */
package app.ads;

public interface Named extends ValueProvider {
}
