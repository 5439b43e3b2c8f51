/*
 * Adapts a DialogBuilder to the AlertDialog.Builder API. Each supported setter passes its
 * arguments to the wrapped delegate and returns this builder, so calls can be chained. None of
 * these overrides call the superclass, so the inherited builder state stays empty. The dialog
 * being configured belongs to the delegate and is built and shown from the delegate field, since
 * no override here creates a dialog.
 */
package miuix.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import miuix.appcompat.app.DialogBuilder;

public final class DelegatingAlertDialogBuilder extends AlertDialog.Builder {
    /**
     * Holds every forwarded setting. Building from this field gives the configured dialog, while
     * the inherited builder holds none of it.
     */
    public final DialogBuilder delegate;

    public DelegatingAlertDialogBuilder(Context context, DialogBuilder alertDialogBuilder) {
        // Passing 0 as the theme resource lets AlertDialog.Builder resolve its default dialog
        // theme from the context. The forwarding setters never use the inherited state.
        super(context, 0);
        this.delegate = alertDialogBuilder;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setCustomTitle(View customTitleView) {
        throw null;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setMessage(CharSequence message) {
        // Returning this rather than the delegate's result keeps chained calls on this adapter, so
        // later setters still go through the forwarding overrides.
        this.delegate.setMessage(message);
        return this;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setIcon(Drawable icon) {
        this.delegate.setIcon(icon);
        return this;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        this.delegate.setPositiveButton(textId, listener);
        return this;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.delegate.setPositiveButton(text, listener);
        return this;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        this.delegate.setNegativeButton(textId, listener);
        return this;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.delegate.setNegativeButton(text, listener);
        return this;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        throw null;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        this.delegate.setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
        throw null;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        throw null;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        // The multi-choice listener is cast to the delegate's listener type before it is passed
        // on. Any other implementation fails here with ClassCastException, while a null listener
        // passes the cast unchanged.
        this.delegate.setMultiChoiceItems(items, checkedItems, (androidx.preference.h_2) listener);
        return this;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setView(View view) {
        // The custom view goes to the delegate as well, so it ends up in the same dialog as the
        // title, message and buttons set through this adapter.
        this.delegate.setView(view);
        return this;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog.Builder setTitle(CharSequence title) {
        this.delegate.setTitle(title);
        return this;
    }
}
