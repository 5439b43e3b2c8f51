/*
 * Shows a Spinner's choices as a single-choice dialog instead of an anchored drop-down. Position,
 * offset and background setters only log an error or do nothing, and the getters return neutral
 * values. show builds a fresh ChoiceDialog from the adapter with the spinner's current selection
 * checked. The dialog field is set only between show and dismissal; onClick applies the chosen
 * item, notifies listeners and then dismisses.
 */
package miuix.appcompat.widget;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import ui.popup.DismissListener;
import miuix.appcompat.app.ChoiceDialog;
import miuix.appcompat.app.ChoiceDialogBuilder;
import miuix.view.HapticCompat;

public final class SpinnerDialogPopup implements SpinnerPopupApi, DialogInterface.OnClickListener {
    /**
     * Must be set before show; while it is null, show does nothing.
     */
    public WidgetController adapter;
    public ChoiceDialog dialog;
    public CharSequence prompt;
    public final Spinner spinner;
    public DialogInterface.OnClickListener userClickListener;

    public SpinnerDialogPopup(Spinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void setBackgroundDrawable(Drawable background) {
        Log.e("Spinner", "Cannot set popup background for MODE_DIALOG, ignoring");
    }

    @Override
    public final Drawable getBackground() {
        return null;
    }

    @Override
    public final void setHorizontalOffset(int horizontalOffset) {
        Log.e("Spinner", "Cannot set horizontal offset for MODE_DIALOG, ignoring");
    }

    @Override
    public final void applyHorizontalOriginalOffset() {
        Log.e("Spinner", "Cannot set horizontal (original) offset for MODE_DIALOG, ignoring");
    }

    @Override
    public final int getHorizontalOffset() {
        return 0;
    }

    @Override
    public final void setVerticalOffset(int verticalOffset) {
        Log.e("Spinner", "Cannot set vertical offset for MODE_DIALOG, ignoring");
    }

    @Override
    public final void setGravity(int gravity) {
    }

    @Override
    public final int getDropDownWidth() {
        return 0;
    }

    @Override
    public final CharSequence getHintText() {
        return this.prompt;
    }

    @Override
    public final void setHintText(CharSequence prompt) {
        this.prompt = prompt;
    }

    @Override
    public final boolean isShowing() {
        // False both before the first show and after dismissal, since dismiss and onClick reset
        // dialog to null.
        return this.dialog != null && this.dialog.isShowing();
    }

    @Override
    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    @Override
    public final void show(int textDirection, int textAlignment) {
        if (this.adapter == null) {
            return;
        }
        // A new builder and dialog are made on every call, so the title and checked item always
        // reflect the current prompt and selection.
        ChoiceDialogBuilder builder = new ChoiceDialogBuilder(this.spinner.getPopupContext());
        if (this.prompt != null) {
            builder.setTitle(this.prompt);
        }
        builder.setSingleChoiceItems(this.adapter, this.spinner.getSelectedItemPosition(), this);
        builder.setOnDismissListener(new DismissListener(this, 1));
        this.dialog = builder.create();
        // Text direction and alignment are applied to the list after create and before show.
        View listView = this.dialog.controller.listView;
        listView.setTextDirection(textDirection);
        listView.setTextAlignment(textAlignment);
        this.dialog.show();
    }

    @Override
    public final void showPopup(int textDirection, int textAlignment) {
        show(textDirection, textAlignment);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.spinner.setSelection(which);
        HapticCompat.performHapticFeedback(this.spinner, miuix.view.HapticFeedbackConstants.ITEM_SELECTED);
        // performItemClick is called only when an item click listener is set; the item id comes
        // from the adapter at the same position.
        if (this.spinner.getOnItemClickListener() != null) {
            this.spinner.performItemClick(null, which, this.adapter.getItemId(which));
        }
        if (this.userClickListener != null) {
            this.userClickListener.onClick(dialog, which);
        }
        // Closes the dialog after one choice, as for a regular drop-down.
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }
}
