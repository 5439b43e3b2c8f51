/*
 * A search callback that holds the layout and a NormalStateController only through weak
 * references. A search state change moves the controller, if it still exists, to
 * BranchState.LOADING_STATE. Focus changes are ignored.
 */
package app.finder.search;

import android.view.View;

import app.finder.state.BranchState;
import app.finder3.NormalStateController;

import com.mi.selletec.ui.control.callback.OnSearchStateListener;
import com.mi.selletec.ui.privacy.listener.OnPrivacySateListener;
import com.mi.selletec.ui.search.AppsSearchContainerLayout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class WeakSearchListener
implements SearchCallback,
        OnSearchStateListener,
        OnPrivacySateListener {
    /**
     * Not set by the constructor; onSearchStateChanged does nothing until it is assigned.
     */
    public WeakReference ref;
    /**
     * Read by SearchTextWatcher when the input is cleared.
     */
    public final WeakReference layoutRef;

    @Override
    public final void onSearchStateChanged() {
        Reference reference = this.ref;
        if (reference != null && reference.get() != null) {
            NormalStateController controller = (NormalStateController)this.ref.get();
            if (controller != null) {
                controller.goToState(BranchState.LOADING_STATE);
            }
        }
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
    }

    public WeakSearchListener(AppsSearchContainerLayout appsSearchContainerLayout) {
        this.layoutRef = new WeakReference(appsSearchContainerLayout);
    }
}
