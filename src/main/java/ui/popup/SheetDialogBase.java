/*
 * Abstract dialog base with two flags; it is built with a null context, and subclasses implement
 * g().
 */
package ui.popup;

import miuix.appcompat.app.m_2;

public abstract class SheetDialogBase extends m_2 {
	public boolean dismissOnBack;
	public boolean keepAlive;

	@Override
	public abstract void g();

	protected SheetDialogBase() {
		super(null, 0);
	}
}
