/*
 * Presents a miuix AlertDialog.Builder through the androidx AlertDialog.Builder API. Each
 * supported setter passes its arguments to the wrapped `dialog` and returns this wrapper, so
 * chained calls keep going to the miuix builder. The setters for an adapter, a custom title, a key
 * listener and adapter-based single choice each raise a NullPointerException instead of
 * forwarding.
 */
package miuix.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

public final class DialogBuilderWrapper extends AlertDialog.Builder {
    /**
     * Holds everything set through this wrapper, because none of the overriding setters calls the
     * superclass.
     */
    public final miuix.appcompat.app.AlertDialog.Builder dialog;

    public DialogBuilderWrapper(Context context, miuix.appcompat.app.AlertDialog.Builder dialog) {
        // Theme 0 makes the androidx builder use the default dialog theme from the context; its
        // own fields are not filled by the setters below.
        super(context, 0);
        this.dialog = dialog;
    }

    @Override
    public final AlertDialog.Builder setAdapter(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        // `throw null` raises a NullPointerException, so adapter lists cannot be set through the
        // wrapper.
        throw null;
    }

    @Override
    public final AlertDialog.Builder setCustomTitle(View view) {
        throw null;
    }

    @Override
    public final AlertDialog.Builder setIcon(Drawable drawable) {
        dialog.setIcon(drawable);
        // Returns the wrapper rather than the miuix builder's result, so the next chained call is
        // also forwarded.
        return this;
    }

    @Override
    public final AlertDialog.Builder setMessage(CharSequence text) {
        dialog.setMessage(text);
        return this;
    }

    @Override
    public final AlertDialog.Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, final DialogInterface.OnMultiChoiceClickListener listener) {
        // The `checkedItems` array and `listener` go unchanged to the miuix builder, which must
        // accept the same argument shapes.
        this.dialog.setMultiChoiceItems(items, checkedItems, listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setNegativeButton(int resId, final DialogInterface.OnClickListener listener) {
        dialog.setNegativeButton(resId, listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setNegativeButton(CharSequence cs, final DialogInterface.OnClickListener listener) {
        dialog.setNegativeButton(cs, listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        // Key listeners are not forwarded; calling this raises a NullPointerException.
        throw null;
    }

    @Override
    public final AlertDialog.Builder setPositiveButton(int resId, final DialogInterface.OnClickListener listener) {
        dialog.setPositiveButton(resId, listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setPositiveButton(CharSequence cs, final DialogInterface.OnClickListener listener) {
        dialog.setPositiveButton(cs, listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setSingleChoiceItems(ListAdapter adapter, int selectedPosition, DialogInterface.OnClickListener listener) {
        // Only the CharSequence[] overload of single choice is forwarded; this adapter overload
        // raises a NullPointerException.
        throw null;
    }

    @Override
    public final AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int selectedPosition, final DialogInterface.OnClickListener listener) {
        this.dialog.setSingleChoiceItems(items, selectedPosition, listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setTitle(CharSequence title) {
        this.dialog.setTitle(title);
        return this;
    }

    @Override
    public final AlertDialog.Builder setView(View view) {
        this.dialog.setView(view);
        return this;
    }
}
