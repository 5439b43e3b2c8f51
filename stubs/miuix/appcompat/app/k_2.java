// Stand-in for the maker's miuix alert dialog builder (k_2 as its callers name it), building an m_2.
package miuix.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

public class k_2 {
    private final Context context;
    private final int themeResId;
    private CharSequence title;
    private CharSequence message;
    private View view;
    private View customTitle;
    private int viewLayoutResId;
    private boolean cancelable = true;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private CharSequence[] items;
    private int checkedItem = -1;
    private DialogInterface.OnClickListener itemsListener;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;
    private android.graphics.drawable.Drawable icon;
    private boolean[] checkedItems;
    private DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    CharSequence checkBoxText;
    boolean checkBoxChecked;

    public k_2(Context context) {
        this(context, 0);
    }

    public k_2(Context context, int themeResId) {
        this.context = context;
        this.themeResId = themeResId;
    }

    /** getContext: the context the builder was made with. */
    public Context b() {
        return context;
    }

    m_2 newDialog(Context context, int themeResId) {
        return new m_2(context, themeResId);
    }

    /** create */
    public m_2 a() {
        final m_2 dialog = newDialog(context, themeResId);
        dialog.setTitle(title);
        if (customTitle != null) {
            dialog.setCustomTitle(customTitle);
        }
        if (icon != null) {
            dialog.setIcon(icon);
        }
        if (message != null) {
            dialog.setMessage(message);
        }
        View content = view;
        if (content == null && viewLayoutResId != 0) {
            content = LayoutInflater.from(dialog.getContext()).inflate(viewLayoutResId, null);
        }
        if (content == null && items != null && checkedItems != null) {
            ListView list = new ListView(dialog.getContext());
            list.setAdapter(new ArrayAdapter<>(dialog.getContext(), android.R.layout.simple_list_item_multiple_choice, items));
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            for (int i = 0; i < checkedItems.length && i < items.length; i++) {
                list.setItemChecked(i, checkedItems[i]);
            }
            list.setOnItemClickListener((parent, v, position, id) -> {
                checkedItems[position] = list.isItemChecked(position);
                if (multiChoiceListener != null) {
                    multiChoiceListener.onClick(dialog, position, checkedItems[position]);
                }
            });
            content = list;
        } else if (content == null && items != null) {
            ListView list = new ListView(dialog.getContext());
            list.setAdapter(new ArrayAdapter<>(dialog.getContext(), android.R.layout.simple_list_item_single_choice, items));
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            if (checkedItem >= 0) {
                list.setItemChecked(checkedItem, true);
            }
            if (itemsListener != null) {
                list.setOnItemClickListener((parent, v, position, id) -> itemsListener.onClick(dialog, position));
            }
            content = list;
        }
        if (checkBoxText != null) {
            // The "don't show again" box: the dialog's k() reads it. It goes below any other content.
            dialog.checkBox = new CheckBox(dialog.getContext());
            dialog.checkBox.setText(checkBoxText);
            dialog.checkBox.setChecked(checkBoxChecked);
            if (content == null) {
                content = dialog.checkBox;
            } else {
                android.widget.LinearLayout column = new android.widget.LinearLayout(dialog.getContext());
                column.setOrientation(android.widget.LinearLayout.VERTICAL);
                column.addView(content);
                column.addView(dialog.checkBox);
                content = column;
            }
        }
        if (content != null) {
            dialog.setView(content);
        }
        if (positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        }
        if (negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnShowListener(showListener);
        return dialog;
    }

    /** setCancelable */
    public k_2 d(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** setCustomTitle */
    public k_2 f(View view) {
        customTitle = view;
        return this;
    }

    /** A no-argument option of the maker's builder (DialogHelper calls it); this stand-in's dialog has none to set. */
    public k_2 g() {
        return this;
    }

    /** setMessage */
    public k_2 i(int messageId) {
        j(context.getText(messageId));
        return this;
    }

    public void j(CharSequence message) {
        this.message = message;
    }

    /** setNegativeButton */
    public void l(int textId, DialogInterface.OnClickListener listener) {
        m(context.getText(textId), listener);
    }

    public void m(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
    }

    /** setOnCancelListener */
    public k_2 n(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    /** setOnDismissListener */
    public k_2 o(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /** setOnShowListener */
    public k_2 q(DialogInterface.OnShowListener listener) {
        showListener = listener;
        return this;
    }

    /** setPositiveButton */
    public void r(int textId, DialogInterface.OnClickListener listener) {
        s(context.getText(textId), listener);
    }

    public void s(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    /** setSingleChoiceItems */
    public k_2 u(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.checkedItem = checkedItem;
        this.itemsListener = listener;
        return this;
    }

    /** setCheckBox: the "don't show again" box; the dialog's k() reads it. */
    public k_2 setCheckBox(boolean checked, CharSequence text) {
        checkBoxChecked = checked;
        checkBoxText = text;
        return this;
    }

    /** setIcon */
    public k_2 setIcon(android.graphics.drawable.Drawable icon) {
        this.icon = icon;
        return this;
    }

    /** setMultiChoiceItems */
    public k_2 setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        this.items = items;
        this.checkedItems = checkedItems != null ? checkedItems : new boolean[items.length];
        this.multiChoiceListener = listener;
        return this;
    }

    /** setTitle */
    public k_2 v(int titleId) {
        w(context.getText(titleId));
        return this;
    }

    public void w(CharSequence title) {
        this.title = title;
    }

    /** setView from a layout */
    public k_2 x(int layoutResId) {
        viewLayoutResId = layoutResId;
        return this;
    }

    /** setView */
    public void y(View view) {
        this.view = view;
    }

    /** create and show */
    public m_2 z() {
        m_2 dialog = a();
        dialog.show();
        return dialog;
    }
}
