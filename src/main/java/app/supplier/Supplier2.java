/*
 * Contract with a single method, apply, which takes no arguments and returns an Object.
 */
package app.supplier;

public interface Supplier2 {

    Object apply();
}
