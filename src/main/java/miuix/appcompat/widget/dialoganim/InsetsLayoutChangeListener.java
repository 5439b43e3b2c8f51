/*
 * Layout listener for a dialog panel that tracks the keyboard. After the base listener runs, it
 * records on the owner the visible keyboard height minus the navigation bar. Then, in a
 * multi-window but not freeform window that spans the full display width and whose top lies at
 * least 20% down the display, it sets the panel's bottom margin to the configured offset plus the
 * keyboard inset.
 */
package miuix.appcompat.widget.dialoganim;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import miuix.core.util.DeviceCapabilityUtils;
import miuix.core.util.DimenUtils;

public final class InsetsLayoutChangeListener extends PhoneDialogAnim.AnimLayoutChangeListener {
	public final PhoneDialogAnim owner;
	public final int bottomOffset;

	public InsetsLayoutChangeListener(PhoneDialogAnim owner, View view, View panel, int bottomOffset) {
		super(view, panel);
		this.owner = owner;
		this.bottomOffset = bottomOffset;
	}

	@Override
	public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// The base listener runs first; windowRect and panelRef used below are its fields.
		super.onLayoutChange(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
		WindowInsets rootInsets = view.getRootWindowInsets();
		Insets imeInsets;
		if (rootInsets != null) {
			boolean imeVisible = rootInsets.isVisible(WindowInsets.Type.ime());
			imeInsets = rootInsets.getInsets(WindowInsets.Type.ime());
			Insets navigationInsets = rootInsets.getInsets(WindowInsets.Type.navigationBars());
			if (imeVisible) {
				// With a keyboard inset of 900 and a navigation bar of 120, imeHeight becomes 780.
				// While the keyboard is hidden, the previous value is kept.
				this.owner.imeHeight = imeInsets.bottom - navigationInsets.bottom;
			}
		} else {
			imeInsets = null;
		}

		Context context = view.getContext();
		if (DimenUtils.isInMultiWindowMode(context) && !DimenUtils.isFreeformMode(context)) {
			Display display = DeviceCapabilityUtils.getDisplay(context);
			Point displaySize = this.displaySize;
			display.getRealSize(displaySize);
			Rect windowRect = this.windowRect;
			// Window spans the full display width and starts below the top 20% of it
			if (windowRect.left == 0 && windowRect.right == displaySize.x) {
				// On a display 2400 tall the threshold is 480, so a window starting at 400 is left
				// alone.
				int threshold = (int) ((float) displaySize.y * 0.2F);
				if (windowRect.top >= threshold) {
					// Without root insets the keyboard adds nothing, and the margin is just
					// bottomOffset.
					int imeBottom = imeInsets != null ? imeInsets.bottom : 0;
					int bottomMargin = this.bottomOffset + imeBottom;
					// The panel reference can yield null, in which case no margin is changed.
					View panel = (View) this.panelRef.get();
					if (panel != null) {
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) panel.getLayoutParams();
						// The margin is written only when it changes, because setLayoutParams
						// requests a new layout that would call this listener again.
						if (params.bottomMargin != bottomMargin) {
							params.bottomMargin = bottomMargin;
							panel.setLayoutParams(params);
						}
					}
				}
			}
		}
	}
}
