// Stand-in for the maker's miuix phone dialog animator, written from its caller (AssistHolderController): as with the pad animator, show() runs the exit (the panel slides down and the dim layer fades out) and hide() the enter (the panel slides up from below with the dim layer fading in, reported to the show listener). c is the flag its owner hands on.
package miuix.appcompat.widget.dialoganim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.app.DismissCallback;

public class PhoneDialogAnim implements DialogAnimator {
    public boolean c;
    private ObjectAnimator running;

    @Override
    public void show(View contentPanel, View dimView, DismissCallback callback) {
        cancelAnimation();
        running = ObjectAnimator.ofFloat(contentPanel, View.TRANSLATION_Y, contentPanel.getTranslationY(), contentPanel.getHeight());
        running.setDuration(200L);
        running.start();
        if (dimView != null) {
            dimView.animate().alpha(0f).setDuration(200L).start();
        }
    }

    @Override
    public void hide(View contentPanel, View dimView, boolean isReverse, AlertDialog.OnDialogShowAnimListener listener) {
        cancelAnimation();
        running = ObjectAnimator.ofFloat(contentPanel, View.TRANSLATION_Y, contentPanel.getHeight(), 0f);
        running.setDuration(300L);
        if (listener != null) {
            running.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onShowAnimStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onShowAnimComplete();
                }
            });
        }
        running.start();
        if (dimView != null) {
            dimView.setAlpha(0f);
            dimView.animate().alpha(1f).setDuration(300L).start();
        }
    }

    @Override
    public void cancelAnimation() {
        if (running != null) {
            running.cancel();
            running = null;
        }
    }
}
