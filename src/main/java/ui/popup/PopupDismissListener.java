/*
 * Routes a popup window's dismissal by kind. 0 does nothing, 1 and 2 call into their targets, and
 * any other kind forwards to the target's A listener.
 */
package ui.popup;

import android.widget.PopupWindow;

import com.dalrero.instantweb.toolbox.CustomTabToolsBoxDialog;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
	public final int kind;
	public final Object target;

	public PopupDismissListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onDismiss() {
		final Object target = this.target;
		switch (this.kind) {
		case 0: {
			// nothing to do when the immersion menu closes
			return;
		}
		case 1:
			CustomTabToolsBoxDialog.c((CustomTabToolsBoxDialog)target);
			return;
		case 2:
			((miuix.appcompat.internal.view.menu.action.m_2)target).k();
			return;
		default: {
			// When A is null, the dismissal is not forwarded.
			PopupWindow.OnDismissListener listener = ((miuix.popupwidget.widget.l_2)target).A;
			if (listener != null) {
				listener.onDismiss();
			}

			return;
		}
		}
	}
}
