/*
 * Base for Runnable tasks tied to a ShortCutsCardView. It holds the card and its Context only
 * through weak references taken at construction, so a queued task does not keep the card alive.
 * Subclasses implement run and must expect getCardView and getContext to return null once either
 * referent is collected. getContext always returns null when the task was built with a null view.
 */
package shortcuts.card;

import android.content.Context;

import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsCardView;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.WeakReference;

public abstract class ShortcutCardTask implements Runnable {

    private WeakReference<ShortCutsCardView> mCardWf;
    private WeakReference<Context> mContextWf;

    public ShortcutCardTask(ShortCutsCardView view) {
        mCardWf = new WeakReference<ShortCutsCardView>(view);
        if (view != null) {
            mContextWf = new WeakReference<Context>(view.getContext());
        }
    }

    public ShortCutsCardView getCardView() {
        MethodRecorder.i(14575);
        if (mCardWf != null) {
            ShortCutsCardView shortCutsCardView = mCardWf.get();
            MethodRecorder.o(14575);
            return shortCutsCardView;
        }
        MethodRecorder.o(14575);
        return null;
    }

    public Context getContext() {
        MethodRecorder.i(14576);
        if (mContextWf != null) {
            Context context = mContextWf.get();
            MethodRecorder.o(14576);
            return context;
        }
        MethodRecorder.o(14576);
        return null;
    }
}
