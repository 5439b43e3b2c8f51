/*
 * Empty interface that declares no methods and is usable only as a type.
 */
package app.ads;

public interface PlaceholderC {
}
