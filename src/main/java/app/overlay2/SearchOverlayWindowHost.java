/*
 * Adapts a search overlay window to the fragment host contract. Fragments then find views in the
 * window's decor view and inflate layouts with the window as context. Their callbacks are posted
 * on the main looper.
 */
package app.overlay2;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentHostCallback;

import com.mi.selletec.ui.globalsearch.overlay.SearchOverlayWindow;

public final class SearchOverlayWindowHost extends FragmentHostCallback<SearchOverlayWindow> {
    public final SearchOverlayWindow window;

    public SearchOverlayWindowHost(SearchOverlayWindow window, SearchOverlayWindow context) {
        // The trailing zero is the window-animations argument of FragmentHostCallback.
        super(context, new Handler(Looper.getMainLooper()), 0);
        this.window = window;
    }

    @Override
    public final View onFindViewById(int i) {
        // This assumes the window and its decor view exist. onHasView is the check for that.
        return this.window.window.getDecorView().findViewById(i);
    }

    @Override
    public final boolean onHasView() {
        Window hostWindow = this.window.window;
        // peekDecorView returns null until the decor exists, so asking does not force it to be
        // created.
        return (hostWindow == null || hostWindow.peekDecorView() == null) ? false : true;
    }

    @Override
    public final SearchOverlayWindow onGetHost() {
        //noinspection UnnecessaryLocalVariable
        SearchOverlayWindow mainActivity = this.window;
        return mainActivity;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater() {
        SearchOverlayWindow mainActivity = this.window;
        LayoutInflater layoutInflater = (LayoutInflater) mainActivity.getSystemService("layout_inflater");

        // On target SDK 21 and above, fragments get an inflater cloned for the window context
        // rather than the shared system one.
        if (mainActivity.getApplicationInfo().targetSdkVersion >= 21) {
            return layoutInflater.cloneInContext(mainActivity);
        }

        return layoutInflater;
    }
}
