/*
 * Empty marker interface that BoomAnimator implements; it declares no methods.
 */
package app.boom;

public interface BoomComponent {
}
