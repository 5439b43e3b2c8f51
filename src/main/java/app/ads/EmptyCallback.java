/*
 * EventCallback implementation that overrides nothing, so it keeps any defaults the interface
 * defines.
 */
package app.ads;

public final class EmptyCallback implements EventCallback {
}
