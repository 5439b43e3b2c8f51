/*
 * Listener for the end of NLP initialisation that acts on whichever object it was built with. A
 * zero page is refreshed with an empty list, and a UI controller is told to show its NLP setting
 * dialog. The target is held only through a WeakReference, so the listener does not keep it
 * reachable. If the target has already been collected, onInitFinished does nothing.
 */
package app.search2;

import android.util.Log;

import app.dialog.UiController;

import com.mi.selletec.ui.globalsearch.searchPage.nlp.NLPInitListener;
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPage;

import java.lang.ref.WeakReference;
import java.util.Collections;

public final class NlpInitCallback implements NLPInitListener {
    public final int mode;
    public final WeakReference ref;

    public NlpInitCallback(SearchZeroPage searchZeroPage) {
        this.mode = 0;
        this.ref = new WeakReference(searchZeroPage);
    }

    public NlpInitCallback(UiController uiController) {
        this.mode = 1;
        this.ref = new WeakReference(uiController);
    }

    @Override
    public final void onInitFinished() {
        switch (this.mode) {
            case 0:
                SearchZeroPage searchZeroPage = (SearchZeroPage) this.ref.get();
                if (searchZeroPage != null) {
                    Log.i("NLPInitListenerImpl", "On NLP Init Complete");
                    searchZeroPage.notifyDataChanged(Collections.EMPTY_LIST);
                    break;
                }
                break;
            default:
                UiController uiController = (UiController) this.ref.get();
                if (uiController != null) {
                    uiController.showNlpSettingDialog();
                    break;
                }
                break;
        }
    }
}
