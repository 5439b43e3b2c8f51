/*
 * Runs one deferred UI step, and kind decides both the step and the target type. Kinds 0 to 4 cast
 * the target to AlteFenActivity and act through its bottomBarController, which may be null. Kinds
 * 1 to 4 return at once if the activity is already destroyed. Any other kind treats the target as
 * an AnswerInputPanel. The steps cover focusing the edit text, sending its window token, moving
 * the view model to state 4, starting voice input and setting the loading flag.
 */
package com.mi.ai.search.business.answers;

import android.os.IBinder;
import android.os.Message;
import android.view.View;

import app.altefen.util.AlteFenUtils;

/**
 * Deferred UI step. kind picks the action and the target type: kinds 0–4 expect AlteFenActivity,
 * any other kind expects AnswerInputPanel.
 */
public final class DelayedAnswersRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedAnswersRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                int d = AlteFenActivity.INITIAL_FLAG;
                AlteFenActivity activity = (AlteFenActivity) target;
                Integer result = (Integer) activity.getViewModel().stateLiveData.getValue();
                // Kind 0 branches on the view model state. Any value other than 2, including null,
                // sends the edit text's window token to AlteFenUtils.sendBinderMessage, and only
                // while the activity is alive. State 2 instead focuses the edit text and messages
                // the handler, with no isDestroyed check.
                if (result == null || result != 2) {
                    if (!activity.isDestroyed()) {
                        AlteFenInputPanel inputPanel = activity.bottomBarController;
                        if (inputPanel != null) {
                            IBinder windowToken = inputPanel.editText.getWindowToken();
                            AlteFenUtils.INSTANCE.sendBinderMessage(inputPanel.activity, windowToken);
                        }
                        return;
                    }
                    return;
                }
                AlteFenInputPanel inputPanel = activity.bottomBarController;
                if (inputPanel != null) {
                    View editText = inputPanel.editText;
                    editText.requestFocus();
                    // Message.obtain binds the message to the handler returned for the panel's
                    // activity, with what 0 and the edit text as obj. sendToTarget then queues it
                    // on that handler.
                    Message message = Message.obtain(AlteFenUtils.INSTANCE.getHandler(inputPanel.activity), 0, editText);
                    message.sendToTarget();
                    return;
                }
                return;
            }
            case 1: {
                int d = AlteFenActivity.INITIAL_FLAG;
                AlteFenActivity activity = (AlteFenActivity) target;
                if (activity.isDestroyed()) {
                    return;
                }
                AlteFenInputPanel inputPanel = activity.bottomBarController;
                if (inputPanel != null) {
                    View editText = inputPanel.editText;
                    editText.requestFocus();
                    Message message = Message.obtain(AlteFenUtils.INSTANCE.getHandler(inputPanel.activity), 0, editText);
                    message.sendToTarget();
                    return;
                }
                return;
            }
            case 2: {
                int d = AlteFenActivity.INITIAL_FLAG;
                AlteFenActivity activity = (AlteFenActivity) target;
                if (activity.isDestroyed()) {
                    return;
                }
                // Kind 2 only moves the view model to state 4 and never touches the input panel.
                activity.getViewModel().setState(4);
                return;
            }
            case 3: {
                int d = AlteFenActivity.INITIAL_FLAG;
                AlteFenActivity activity = (AlteFenActivity) target;
                if (activity.isDestroyed()) {
                    return;
                }
                AlteFenInputPanel inputPanel = activity.bottomBarController;
                if (inputPanel != null) {
                    // Kind 3 starts voice input on the panel, provided the panel exists.
                    inputPanel.startVoiceInput();
                    return;
                }
                return;
            }
            case 4: {
                int d = AlteFenActivity.INITIAL_FLAG;
                AlteFenActivity activity = (AlteFenActivity) target;
                if (activity.isDestroyed()) {
                    return;
                }
                AlteFenInputPanel inputPanel = activity.bottomBarController;
                if (inputPanel != null) {
                    // Kind 4 sends the window token as the non-2 path of kind 0 does, then sets
                    // isLoading to TRUE through m.
                    IBinder windowToken = inputPanel.editText.getWindowToken();
                    AlteFenUtils.INSTANCE.sendBinderMessage(inputPanel.activity, windowToken);
                    inputPanel.viewModel.isLoading.m(Boolean.TRUE);
                    return;
                }
                return;
            }
            default: {
                // A null anchorView skips the post. Otherwise a new f_2(0) runnable is queued on
                // the anchor view.
                AnswerInputPanel panel = (AnswerInputPanel) target;
                View anchorView = panel.anchorView;
                if (anchorView != null) {
                    anchorView.post(new androidx.camera.camera2.internal.f_2(0));
                }
                return;
            }
        }
    }
}
