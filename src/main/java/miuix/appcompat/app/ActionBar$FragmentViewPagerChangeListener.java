/*
 * Declares an interface with no methods, so implementing it imposes no callbacks.
 */
package miuix.appcompat.app;

public abstract interface ActionBar$FragmentViewPagerChangeListener {
}
