/*
 * Declares a callback interface that has no methods to implement.
 */
package miui.branch.callBack;

public interface IScrollToPosListener {
}
