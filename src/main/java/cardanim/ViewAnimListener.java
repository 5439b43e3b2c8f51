package cardanim;

import android.view.View;

import miuix.animation.listener.TransitionListener;

/**
 * Listens to a card's removal burst. The burst shrinks and fades the card before the value
 * animation runs; once that animation completes or is cancelled, the card is put back to full
 * scale and opacity, so that it shows again wherever it is next laid out.
 */
public class ViewAnimListener extends TransitionListener {
    private final View view;

    public ViewAnimListener(View view) {
        this.view = view;
    }

    @Override
    public void onComplete(Object toTag) {
        super.onComplete(toTag);
        reset();
    }

    @Override
    public void onCancel(Object toTag) {
        super.onCancel(toTag);
        reset();
    }

    private void reset() {
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
    }
}
