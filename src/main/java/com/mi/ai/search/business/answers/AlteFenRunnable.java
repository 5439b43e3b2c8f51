/*
 * Runs one of several deferred UI actions on the answers screen, picked by actionType. Types 0 and
 * 1 focus the input field and type 0 can also clear its focus. Type 2 opens history, type 3 starts
 * voice input, type 4 sends the window token and raises the loading flag, and other types post an
 * ActionTask on the bottom sheet's list. Types 1 to 4 do nothing once the activity is destroyed.
 * Type 0 checks that only before clearing focus. A null inputController turns each input action
 * into a no-op.
 */
package com.mi.ai.search.business.answers;

import android.os.IBinder;
import android.os.Message;
import android.view.View;

import app.dispatch2.ActionTask;
import app.altefen.util.AlteFenUtils;

/**
 * One Runnable for several posted actions, chosen by actionType. target must be an
 * AlteFenActivity for types 0 to 4 and an AnswersBottomSheetManager otherwise, or the cast
 * fails.
 */
public final class AlteFenRunnable implements Runnable {
    public final int actionType;
    public final Object target;

    public AlteFenRunnable(Object obj, int i) {
        this.actionType = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object obj = this.target;
        switch (this.actionType) {
            case 0:
                int i = AlteFenActivity.DEFAULT_FLAG;
                AlteFenActivity alteFenActivity = (AlteFenActivity) obj;
                Integer num = alteFenActivity.getViewModel().stateLiveData.getValue();
                // In state 2 the input gets focus, and a message with what 0 carrying the edit
                // text goes to the handler from AlteFenUtils. In any other state focus is cleared
                // instead: for example state 2 focuses, while state 3 or a null state clears.
                if (num != null && num.intValue() == 2) {
                    AlteFenBottomBarController alteFenInputBar = alteFenActivity.inputController;
                    if (alteFenInputBar != null) {
                        View editText = alteFenInputBar.editText;
                        editText.requestFocus();
                        Message.obtain(AlteFenUtils.getHandler(alteFenInputBar.activity), 0, editText).sendToTarget();
                        return;
                    }
                    return;
                }
                if (alteFenActivity.isDestroyed()) {
                    return;
                }
                AlteFenBottomBarController alteFenInputBar2 = alteFenActivity.inputController;
                if (alteFenInputBar2 != null) {
                    alteFenInputBar2.editText.clearFocus();
                    return;
                }
                return;
            case 1:
                int i2 = AlteFenActivity.DEFAULT_FLAG;
                AlteFenActivity alteFenActivity2 = (AlteFenActivity) obj;
                if (alteFenActivity2.isDestroyed()) {
                    return;
                }
                AlteFenBottomBarController alteFenInputBar3 = alteFenActivity2.inputController;
                if (alteFenInputBar3 != null) {
                    View editText2 = alteFenInputBar3.editText;
                    editText2.requestFocus();
                    // Same focus path as state 2 of type 0, but with no state check.
                    Message.obtain(AlteFenUtils.getHandler(alteFenInputBar3.activity), 0, editText2).sendToTarget();
                    return;
                }
                return;
            case 2:
                int i3 = AlteFenActivity.DEFAULT_FLAG;
                AlteFenActivity alteFenActivity3 = (AlteFenActivity) obj;
                if (alteFenActivity3.isDestroyed()) {
                    return;
                }
                // State 4 is the same state the title menu button in AlteFenContainer sets to open
                // history.
                alteFenActivity3.getViewModel().setState(4);
                return;
            case 3:
                int i4 = AlteFenActivity.DEFAULT_FLAG;
                AlteFenActivity alteFenActivity4 = (AlteFenActivity) obj;
                if (alteFenActivity4.isDestroyed()) {
                    return;
                }
                AlteFenBottomBarController alteFenInputBar4 = alteFenActivity4.inputController;
                if (alteFenInputBar4 != null) {
                    alteFenInputBar4.startVoiceInput();
                    return;
                }
                return;
            case 4:
                int i5 = AlteFenActivity.DEFAULT_FLAG;
                AlteFenActivity alteFenActivity5 = (AlteFenActivity) obj;
                if (alteFenActivity5.isDestroyed()) {
                    return;
                }
                AlteFenBottomBarController alteFenInputBar5 = alteFenActivity5.inputController;
                if (alteFenInputBar5 != null) {
                    IBinder windowToken = alteFenInputBar5.editText.getWindowToken();
                    // Sends the window token the same way AlteFenContainer does on touch. The
                    // loading flag is then set with setValue, which takes effect at once and must
                    // run on the main thread. The container's touch handler posts false to the
                    // same flag.
                    AlteFenUtils.sendBinderMessage(alteFenInputBar5.activity, windowToken);
                    alteFenInputBar5.viewModel.isLoadingLiveData.setValue(Boolean.TRUE);
                    return;
                }
                return;
            default:
                // Every type above 4 lands here with the bottom sheet manager as target. A null
                // recyclerView makes it a no-op.
                View view = ((AnswersBottomSheetManager) obj).recyclerView;
                if (view != null) {
                    view.post(new ActionTask(2));
                    return;
                }
                return;
        }
    }
}
