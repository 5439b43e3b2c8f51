package app.ads;

/**
 * The event callback type that DelegatingCallback and EmptyCallback implement. Nothing calls a
 * member on it, so it declares none.
 */
public interface EventCallback {
}
