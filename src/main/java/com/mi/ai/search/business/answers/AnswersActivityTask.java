/*
 * Wraps one input-area action on an AlteFenActivity in a Runnable, so it can be run later on
 * whatever thread the caller posts it to. The action is fixed by type at construction. The
 * view-model status, the destroyed flag and inputHolder are all read when run executes, not when
 * the task is built. This matters because the activity may have changed or been destroyed in
 * between.
 */
package com.mi.ai.search.business.answers;

import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.altefen.util.AlteFenUtils;

/**
 * Deferred actions on AlteFenActivity, chosen by type. 0 focuses the input or hides the keyboard
 * depending on status; 1 focuses the input; 2 opens page 4; 3 shows the input; anything else hides
 * the keyboard and marks the input focused.
 */
public final class AnswersActivityTask implements Runnable {

    public final int type;

    public final AlteFenActivity activity;

    public AnswersActivityTask(AlteFenActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        AlteFenActivity holder = activity;
        int i = type;
        switch (i) {
            case 0: {
                final int type = AlteFenActivity.CLASS_INIT;
                // getValue may return null, so the null check must come before the comparison with
                // 2. That comparison unboxes the Integer and would throw on null. Null or any
                // value other than 2 takes the window-token branch.
                Integer statusData = this.activity.getViewModel().statusData.getValue();

                if (statusData != null && statusData == 2) {
                    if (holder.inputHolder != null) {
                        holder.inputHolder.inputView.requestFocus();
                        Handler handler = AlteFenUtils.getHandler(holder.inputHolder.context);

                        // Message.obtain takes a pooled Message with what 0 and the input view as
                        // obj, and sendToTarget queues it on the handler from AlteFenUtils instead
                        // of handling it inline.
                        Message msg = Message.obtain(handler, 0, holder.inputHolder.inputView);
                        msg.sendToTarget();
                    }
                } else if (!holder.isDestroyed() && holder.inputHolder != null) {
                    IBinder token = holder.inputHolder.inputView.getWindowToken();
                    AlteFenUtils.sendBinderMessage(holder.inputHolder.context, token);
                }
            }
            break;
            case 1: {
                final int type = AlteFenActivity.CLASS_INIT;
                if (!holder.isDestroyed() && holder.inputHolder != null) {
                    holder.inputHolder.inputView.requestFocus();
                    Handler handler = AlteFenUtils.getHandler(holder.inputHolder.context);

                    Message msg = Message.obtain(handler, 0, holder.inputHolder.inputView);
                    msg.sendToTarget();
                }
            }
            break;
            case 2: {
                final int type = AlteFenActivity.CLASS_INIT;
                if (!holder.isDestroyed()) {
                    // Gated only on isDestroyed, since switching to page 4 goes through the view
                    // model and never touches inputHolder.
                    this.activity.getViewModel().switchPage(4);
                }
            }
            break;
            case 3: {
                final int type = AlteFenActivity.CLASS_INIT;
                if (!holder.isDestroyed() && holder.inputHolder != null) {
                    holder.inputHolder.show();
                }
            }
            break;
            default: {
                final int type = AlteFenActivity.CLASS_INIT;
                if (!holder.isDestroyed()) {
                    if (holder.inputHolder != null) {
                        IBinder token = holder.inputHolder.inputView.getWindowToken();
                        AlteFenUtils.sendBinderMessage(holder.inputHolder.context, token);
                        // inputFocused is set to true only after the token has been sent, and only
                        // when inputHolder exists.
                        holder.inputHolder.viewModel.inputFocused.setValue(true);
                    }
                }
            }
            break;
        }
    }
}
