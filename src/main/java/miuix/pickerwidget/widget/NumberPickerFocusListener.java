package miuix.pickerwidget.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Selects all text on focus so typing replaces it. On focus loss, commits the typed value or
 * restores the old one.
 */
public final class NumberPickerFocusListener implements View.OnFocusChangeListener {
    public final NumberPicker picker;
    public NumberPickerFocusListener(NumberPicker picker) {
        this.picker = picker;
    }
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // set the selected text for editing
        final NumberPicker p = picker;
        final EditText k = p.inputText;
        if (hasFocus) {
            k.selectAll();
        } else {
            k.setSelection(0, 0);
            // Reads the view that lost focus, which must be a TextView.
            String str = String.valueOf(((TextView) v).getText());
            if (TextUtils.isEmpty(str)) {
                // Restore to the old value as we don't allow empty values
                p.restoreInputText();
            } else {
                // Check the new value and ensure it's in range
                int current = p.parseValue(str.toString());
                p.setValueInternal(current, true);
            }
        }
    }
}
