/*
 * Per-frame bridge from the dialog's translationY animation to the window insets controller. As
 * the view moves, it sets the keyboard insets to the matching fraction between their hidden and
 * shown values. It ends the insets animation once the movement leaves that range.
 */
package miuix.appcompat.widget.dialoganim;

import android.graphics.Insets;

import java.util.Collection;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.animation.property.ViewProperty;

public final class InsetsTransitionListener extends TransitionListener {
	public final InsetsControlListener controlListener;
	public final float startTranslationY;
	public final Insets shownInsets;
	public final Insets hiddenInsets;

	public InsetsTransitionListener(InsetsControlListener controlListener, float startTranslationY, Insets shownInsets, Insets hiddenInsets) {
		this.controlListener = controlListener;
		this.startTranslationY = startTranslationY;
		this.shownInsets = shownInsets;
		this.hiddenInsets = hiddenInsets;
	}

	@Override
	public final void onCancel(Object target) {
		// Removed from the shared config so the listener added by the next onReady is the only one
		// left attached.
		this.controlListener.config.removeListeners(this);
	}

	@Override
	public final void onComplete(Object target) {
		this.controlListener.config.removeListeners(this);
	}

	@Override
	public final void onUpdate(Object target, Collection<UpdateInfo> updateList) {
		InsetsControlListener controlListener = this.controlListener;
		// The controller is cleared by onFinished and onCancelled, after which frames have nothing
		// to drive.
		if (controlListener.owner.insetsController == null) {
			return;
		}

		UpdateInfo info = UpdateInfo.findBy(updateList, ViewProperty.TRANSLATION_Y);
		if (info == null) {
			return;
		}

		float translationY = info.getFloatValue();
		float offset = translationY - this.startTranslationY;
		Insets shown = this.shownInsets;
		float shownBottom = (float) shown.bottom;
		// The controller is finished in its hidden state when the view has moved further than the
		// shown bottom inset, when there is no shown bottom inset, or when translationY is no
		// longer negative.
		if (!(offset <= shownBottom) || shown.bottom == 0 || !(translationY < 0.0F)) {
			if (!controlListener.owner.insetsController.isFinished()) {
				controlListener.owner.insetsController.finish(false);
			}

			return;
		}

		// Fraction of the IME still shown, interpolating between hidden and shown insets
		float fraction = Math.max(1.0F - offset / shownBottom, 0.0F);
		Insets hidden = this.hiddenInsets;
		// Each side is the shown-minus-hidden difference scaled by fraction, with +0.5 rounding.
		// For example, start -300, shown bottom 800, hidden bottom 0 and current -100 give offset
		// 200, fraction 0.75 and a bottom inset of 600.
		Insets insets = Insets.of((int) ((float) (shown.left - hidden.left) * fraction + 0.5F), (int) ((float) (shown.top - hidden.top) * fraction + 0.5F), (int) ((float) (shown.right - hidden.right) * fraction + 0.5F), (int) ((float) (shown.bottom - hidden.bottom) * fraction + 0.5F));
		controlListener.owner.insetsController.setInsetsAndAlpha(insets, 1.0F, fraction);
	}
}
