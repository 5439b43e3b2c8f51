package ui.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Insets;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import miuix.appcompat.app.m_2;

/**
 * Controller of an action sheet dialog: the dialog and window it belongs to, the listeners that
 * the sheet's item click, show and dismiss listeners hand on to (ui.popup's MenuItemClickListener,
 * ShowListener and DismissListener, kind 0), and the window insets that the sheet's window does
 * not fit itself.
 */
public final class ActionSheetController {
    public final Context context;
    public final m_2 dialog;
    public final Window window;
    public DialogInterface.OnClickListener onClickListener;
    public DialogInterface.OnDismissListener onDismissListener;
    public DialogInterface.OnShowListener onShowListener;

    public ActionSheetController(Context context, m_2 dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
    }

    /**
     * Pads the window's content by the system bars and the display cutout, so the sheet stays
     * clear of them.
     */
    public void applyWindowInsets(WindowInsets windowInsets) {
        View content = window.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        Insets insets = windowInsets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
        content.setPadding(insets.left, insets.top, insets.right, insets.bottom);
    }
}
