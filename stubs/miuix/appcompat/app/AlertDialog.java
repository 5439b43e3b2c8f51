// Stand-in for the maker's miuix AlertDialog under its public name: the m_2 dialog with a named Builder.
package miuix.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends m_2 {

    /**
     * Notified when the dialog show animation starts and when it completes.
     */
    public interface OnDialogShowAnimListener {
        void onShowAnimComplete();

        void onShowAnimStart();
    }

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder extends k_2 {
        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        m_2 newDialog(Context context, int themeResId) {
            return new AlertDialog(context, themeResId);
        }

        public AlertDialog create() {
            return (AlertDialog) a();
        }

        public AlertDialog show() {
            return (AlertDialog) z();
        }

        public Builder setTitle(int titleId) {
            v(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            w(title);
            return this;
        }

        public Builder setMessage(int messageId) {
            i(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            j(message);
            return this;
        }

        public Builder setView(View view) {
            y(view);
            return this;
        }

        public Builder setCheckBox(boolean checked, CharSequence text) {
            checkBoxChecked = checked;
            checkBoxText = text;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            d(cancelable);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            r(textId, listener);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            s(text, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            l(textId, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            m(text, listener);
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            u(items, checkedItem, listener);
            return this;
        }

        @Override
        public Builder setIcon(android.graphics.drawable.Drawable icon) {
            super.setIcon(icon);
            return this;
        }

        @Override
        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            super.setMultiChoiceItems(items, checkedItems, listener);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            n(listener);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            o(listener);
            return this;
        }
    }
}
