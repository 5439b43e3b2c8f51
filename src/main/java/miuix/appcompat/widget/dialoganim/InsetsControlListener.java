/*
 * Drives a dialog's vertical slide together with the window's inset animation. When the system
 * hands over an insets controller, onReady stores it on the owning PhoneDialogAnim and animates
 * the view's translationY to the target. An InsetsTransitionListener attached to the shared config
 * feeds each frame back into that controller. onFinished and onCancelled clear the stored
 * controller, so later frames stop adjusting insets.
 */
package miuix.appcompat.widget.dialoganim;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsetsAnimationControlListener;
import android.view.WindowInsetsAnimationController;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;

public final class InsetsControlListener implements WindowInsetsAnimationControlListener {
	public final PhoneDialogAnim owner;
	public final View view;
	public final int targetTranslationY;
	public final AnimConfig config;

	public InsetsControlListener(PhoneDialogAnim owner, View view, int targetTranslationY, AnimConfig config) {
		this.owner = owner;
		this.view = view;
		this.targetTranslationY = targetTranslationY;
		this.config = config;
	}

	@Override
	public final void onFinished(WindowInsetsAnimationController controller) {
		this.owner.insetsController = null;
	}

	@Override
	public final void onReady(WindowInsetsAnimationController controller, int types) {
		// Stops the owner's current translation animation, if any, before a new one starts on the
		// same property.
		if (this.owner.translationStyle != null) {
			this.owner.translationStyle.cancel();
		}

		this.owner.insetsController = controller;
		Insets shownInsets = controller.getShownStateInsets();
		Insets hiddenInsets = this.owner.insetsController.getHiddenStateInsets();
		float startTranslationY = this.view.getTranslationY();
		float targetTranslationY = (float) this.targetTranslationY;
		View view = this.view;
		InsetsTransitionListener[] listeners = new InsetsTransitionListener[1];
		AnimConfig config = this.config;
		listeners[0] = new InsetsTransitionListener(this, startTranslationY, shownInsets, hiddenInsets);
		config.addListeners(listeners);
		// setTo pins the start at the view's present translation, matching startTranslationY,
		// which the transition listener measures offsets from.
		Folme.use(view).setTo(ViewProperty.TRANSLATION_Y, startTranslationY).to(ViewProperty.TRANSLATION_Y, targetTranslationY, config);
	}

	@Override
	public final void onCancelled(WindowInsetsAnimationController controller) {
		// A null controller here means onReady never stored one, so the view is still animated
		// straight to the target, without inset syncing.
		if (this.owner.insetsController == null) {
			Folme.use(this.view).to(ViewProperty.TRANSLATION_Y, this.targetTranslationY, this.config);
		}

		this.owner.insetsController = null;
	}
}
