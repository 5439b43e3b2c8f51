/*
 * Wraps one deferred UI step as a Runnable chosen by an int, so it can run later. Steps 0 to 4
 * first check that the activity is not destroyed and, for most steps, that its bottom bar
 * presenter exists. Those steps hide or show the keyboard, set the view model to state 4, ask for
 * voice permission, or hide the keyboard and open the file popup. Any other value starts speech
 * recognition on the presenter directly.
 */
package com.mi.ai.search.business.answers;

import android.os.IBinder;

import app.util.AppUtils;

/**
 * Runs one deferred step chosen by action. Actions 0 to 4 need an AlteFenActivity target, and
 * any other value needs an AnswersPresenter.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Fixed at construction and read only in run; any value outside 0 to 4 takes the presenter
     * branch.
     */
    public final int action;
    /**
     * Cast in run to the type the action needs, so a mismatch throws ClassCastException when the
     * step runs, not at construction.
     */
    public final Object target;

    public ActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (this.action) {
            case 0:
                int i = AlteFenActivity.DEFAULT_STATE;
                AlteFenActivity alteFenActivity = (AlteFenActivity) target;
                // Does nothing once the activity is destroyed; a null bottomBarController also
                // makes the step do nothing.
                if (!alteFenActivity.isDestroyed()) {
                    AnswersPresenter answersPresenter = alteFenActivity.bottomBarController;
                    if (answersPresenter != null) {
                        // The keyboard is hidden for the window that holds the input field, so the
                        // field must already be attached for the token to exist.
                        IBinder windowToken = answersPresenter.editText.getWindowToken();
                        AppUtils.hideKeyboard(answersPresenter.context, windowToken);
                    }
                }
                return;
            case 1:
                int i2 = AlteFenActivity.DEFAULT_STATE;
                AlteFenActivity alteFenActivity2 = (AlteFenActivity) target;
                if (!alteFenActivity2.isDestroyed()) {
                    AnswersPresenter answersPresenter2 = alteFenActivity2.bottomBarController;
                    if (answersPresenter2 != null) {
                        answersPresenter2.focusInputAndShowKeyboard();
                    }
                }
                return;
            case 2:
                int i3 = AlteFenActivity.DEFAULT_STATE;
                AlteFenActivity alteFenActivity3 = (AlteFenActivity) target;
                if (!alteFenActivity3.isDestroyed()) {
                    // Only this step works through the view model, so it runs even when
                    // bottomBarController is null.
                    alteFenActivity3.getViewModel().setState(4);
                }
                return;
            case 3:
                int i4 = AlteFenActivity.DEFAULT_STATE;
                AlteFenActivity alteFenActivity4 = (AlteFenActivity) target;
                if (!alteFenActivity4.isDestroyed()) {
                    AnswersPresenter answersPresenter3 = alteFenActivity4.bottomBarController;
                    if (answersPresenter3 != null) {
                        answersPresenter3.requestVoicePermission();
                    }
                }
                return;
            case 4:
                int i5 = AlteFenActivity.DEFAULT_STATE;
                AlteFenActivity alteFenActivity5 = (AlteFenActivity) target;
                if (!alteFenActivity5.isDestroyed()) {
                    AnswersPresenter answersPresenter4 = alteFenActivity5.bottomBarController;
                    if (answersPresenter4 != null) {
                        IBinder windowToken = answersPresenter4.editText.getWindowToken();
                        AppUtils.hideKeyboard(answersPresenter4.context, windowToken);
                        // The keyboard is hidden first, then the popup opens anchored to the add
                        // button, with false as the second argument.
                        answersPresenter4.showFilePopup(answersPresenter4.addButton, false);
                    }
                }
                return;
            default:
                ((AnswersPresenter) target).startSpeechRecognition();
                return;
        }
    }
}
