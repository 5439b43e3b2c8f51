/*
 * One-shot layout listener that starts the phone dialog's slide animation after a layout pass. It
 * takes the travel distance from the laid-out height plus the content bottom margin, offsets the
 * view by that amount and starts the owner's show animation.
 */
package miuix.appcompat.widget.dialoganim;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import miuix.appcompat.app.AlertDialog;

public final class PhoneDialogHideListener implements View.OnLayoutChangeListener {
	public final PhoneDialogAnim owner;
	public final AlertDialog.OnDialogShowAnimListener showListener;
	public final InsetsLayoutChangeListener insetsListener;

	public PhoneDialogHideListener(PhoneDialogAnim owner, boolean withAnim, AlertDialog.OnDialogShowAnimListener showListener, InsetsLayoutChangeListener insetsListener) {
		this.owner = owner;
		this.showListener = showListener;
		this.insetsListener = insetsListener;
	}

	@Override
	public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Removed before any work, so it runs for exactly one layout pass.
		view.removeOnLayoutChangeListener(this);
		PhoneDialogAnim owner = this.owner;
		Rect margins = PhoneDialogAnim.getContentMargins(owner, view);
		if (owner.debug) {
			Log.i("PhoneDialogAnim", "onLayoutChange: contentView.height <= 0, contentViewMargins: " + margins);
		}

		// With top 1000, bottom 1600 and a bottom margin of 40, the travel distance is 640.
		int height = bottom - top + margins.bottom;
		PhoneDialogAnim.setInitialTranslation(view, height, false);
		InsetsLayoutChangeListener insetsListener = this.insetsListener;
		PhoneDialogAnim.startShowAnim(owner, view, height, this.showListener, insetsListener);
	}
}
