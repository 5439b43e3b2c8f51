/*
 * Declares a listener interface with no methods, so it can only serve as a marker type.
 */
package miuix.flexible.animation;

public interface HyperCellAnimationHelper$AnimationListener {
}
