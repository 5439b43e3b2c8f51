/*
 * Layout listener that waits for the dialog content view to get a positive height. It then offsets
 * the view by that height plus the content bottom margin, starts the owner's show animation and
 * makes the view visible.
 */
package miuix.appcompat.widget.dialoganim;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import miuix.appcompat.app.AlertDialog;

public final class PhoneDialogShowListener implements View.OnLayoutChangeListener {
	public final PhoneDialogAnim owner;
	public final View contentView;
	public final AlertDialog.OnDialogShowAnimListener showListener;
	public final InsetsLayoutChangeListener insetsListener;

	public PhoneDialogShowListener(PhoneDialogAnim owner, View contentView, boolean withAnim, AlertDialog.OnDialogShowAnimListener showListener, InsetsLayoutChangeListener insetsListener) {
		this.owner = owner;
		this.contentView = contentView;
		this.showListener = showListener;
		this.insetsListener = insetsListener;
	}

	@Override
	public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// While the content has no height it stays registered and tries again on the next layout.
		if (this.contentView.getHeight() <= 0) {
			return;
		}
		view.removeOnLayoutChangeListener(this);
		PhoneDialogAnim owner = this.owner;
		View contentView = this.contentView;
		Rect margins = PhoneDialogAnim.getContentMargins(owner, contentView);
		if (owner.debug) {
			Log.i("PhoneDialogAnim", "onLayoutChange: contentView.height > 0, contentViewMargins: " + margins);
		}

		// A content height of 600 with a bottom margin of 40 gives a travel distance of 640.
		int height = contentView.getHeight() + margins.bottom;
		PhoneDialogAnim.setInitialTranslation(view, height, false);
		InsetsLayoutChangeListener insetsListener = this.insetsListener;
		PhoneDialogAnim.startShowAnim(owner, view, height, this.showListener, insetsListener);
		// Visibility is set after the starting offset, so the view first appears already moved to
		// where the animation begins.
		view.setVisibility(View.VISIBLE);
	}
}
