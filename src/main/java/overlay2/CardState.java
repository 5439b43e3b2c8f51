package overlay2;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;

import com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener;
import com.mi.globalminusscreen.core.overlay.IAssistantOverlayWindow;
import com.mi.globalminusscreen.core.view.AssistantBaseView;

import app.widget.drag.OverlayDragDelegate;

/**
 * The overlay window as its views, the drag code and the cards see it. AssistantOverlayWindow is
 * the implementation; getWindow, updateTouchable and setSystemUiFlags (the window's hide) come
 * from its window classes.
 */
public interface CardState {

    Context getContext();

    ContextThemeWrapper getThemeContext();

    Window getWindow();

    View getRootView();

    boolean isShowing();

    boolean isClosed();

    boolean isAnimating();

    boolean isScrolling();

    boolean isDestroyed();

    boolean isGooglePaMode();

    /** Whether a drag may leave the overlay for home; drop target 1 is registered only then. */
    boolean supportsDragToHome();

    OverlayDragDelegate getDelegate();

    OverlayDragSender getDragSender();

    void showOverlay(int flags);

    /** Hides the overlay; flag 2 closes it as a drag. */
    void setSystemUiFlags(int flags);

    default void closeOverlay(int flags) {
        setSystemUiFlags(flags);
    }

    void updateTouchable(boolean touchable);

    void setDragState(int state);

    void updateState(int state);

    /** Runs the action once the overlay is ready. */
    void runOnReady(Runnable action);

    /** Sends a method with its arguments to home; no answer comes back. */
    void invokeHome(Bundle args, String method);

    /** Asks home for the command's answer; null when the call fails. */
    Bundle handleCommand(Bundle args, String command);

    void adaptHomeToWallpaper(SearchResultListener listener);

    void addOpenListener(IAssistantOverlayWindow.OverlayOpenListener listener);

    void removeOpenListener(IAssistantOverlayWindow.OverlayOpenListener listener);

    void addOverlayView(CallInterface view);

    void removeOverlayView(AssistantBaseView view);
}
