/*
 * Callback contract for scrolling: canScroll reports whether scrolling applies, and four
 * no-argument methods signal start, up, down and stop.
 */
package miuix.appcompat.app;

public abstract interface ActionBar$OnScrollListener {

	public abstract boolean canScroll();

	public abstract void onScrollStart();

	public abstract void onScrollUp();

	public abstract void onScrollDown();

	public abstract void onScrollStop();
}
