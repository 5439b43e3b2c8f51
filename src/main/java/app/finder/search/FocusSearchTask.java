/*
 * Runs a focus task on an AppsSearchContainerLayout, chosen by mode. Mode 0 requests focus, shows
 * the soft keyboard if focus was granted, and then clears keyboardPending whatever the outcome.
 * Mode 1 does the same but leaves keyboardPending set to the result. Any other mode logs, then
 * calls ensureBound(true) and resetSearch(true).
 */
package app.finder.search;

import app.util4.Logger2;
import android.view.inputmethod.InputMethodManager;

import com.mi.selletec.ui.search.AppsSearchContainerLayout;

public final class FocusSearchTask
implements Runnable {
    public final int mode;
    public final AppsSearchContainerLayout layout;

    @Override
    public final void run() {
        AppsSearchContainerLayout appsSearchContainerLayout = this.layout;
        switch (mode) {
            case 0: {
                int n = AppsSearchContainerLayout.DEFAULT_FLAG;
                if (appsSearchContainerLayout.requestFocus()) {
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                    appsSearchContainerLayout.getContext().getSystemService(InputMethodManager.class).showSoftInput(appsSearchContainerLayout, 1);
                }
                // Cleared even when focus was refused, unlike mode 1.
                appsSearchContainerLayout.keyboardPending = false;
                return;
            }
            case 1: {
                int n = AppsSearchContainerLayout.DEFAULT_FLAG;
                // Stays pending while focus or the soft keyboard could not be obtained
                appsSearchContainerLayout.keyboardPending = !(appsSearchContainerLayout.requestFocus()
                        && appsSearchContainerLayout.getContext().getSystemService(InputMethodManager.class).showSoftInput(appsSearchContainerLayout, 1));
                return;
            }
            default: {
                int n = AppsSearchContainerLayout.DEFAULT_FLAG;
                Logger2.d("AppsSearchContainerLayout", "initEditTextFocus(): re-assertSendZeroState..");
                // Binding is ensured before the search is reset.
                appsSearchContainerLayout.ensureBound(true);
                appsSearchContainerLayout.resetSearch(true);
            }
        }
    }

    public FocusSearchTask(AppsSearchContainerLayout appsSearchContainerLayout, int mode) {
        this.mode = mode;
        this.layout = appsSearchContainerLayout;
    }
}
