/*
 * Implements every overlay callback as a no-op, so code can hold a non-null OverlayCallback that
 * ignores every event. handleCommand and asBinder both return null, so callers must handle a null
 * Bundle and a null binder.
 */
package app.overlay;

import android.os.Bundle;
import android.os.IBinder;

public final class NoOpOverlayCallback implements OverlayCallback {
    @Override
    public void onScrollProgress(float progress) {}
    @Override
    public void onSnapProgress(float progress) {}
    @Override
    public Bundle handleCommand(Bundle input, String command) { return null; }
    @Override
    public void onEvent(String event, String message, Bundle extras) {}
    @Override
    public void onOverlayEnd(float progress) {}
    @Override
    public void onPageSwitched(int page) {}
    @Override
    public IBinder asBinder() { return null; }
}
