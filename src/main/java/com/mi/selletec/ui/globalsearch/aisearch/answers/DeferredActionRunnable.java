package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.view.View;

/**
 * Mode 0 needs an AiAnswerMenuPopupWindow target and any other mode an AlteFenInputController,
 * or the cast throws.
 */
public final class DeferredActionRunnable implements Runnable {
    public final int mode;
    public final View.OnClickListener target;


    public DeferredActionRunnable(int mode,View.OnClickListener target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch(mode) {
            case 0:
                ((AiAnswerMenuPopupWindow)target).openCamera();
                return;
            default:
                ((AlteFenInputController)target).launchSpeechRecognizer();
        }
    }
}
