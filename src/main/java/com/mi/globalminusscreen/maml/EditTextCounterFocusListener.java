/*
 * Shows a length counter for an edit field while it has focus. When focus leaves, it puts back the
 * counter's label and hides the soft keyboard. Every input is fixed at construction, but each
 * focus change reads the field's current length and the config's maximum again, so the counter
 * reflects any text typed since the last change.
 */
package com.mi.globalminusscreen.maml;

import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mi.globalminusscreen.R;
import com.miui.maml.widget.edit.EditTextConfig;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class EditTextCounterFocusListener implements View.OnFocusChangeListener {
    public final EditText editText;

    public final EditTextConfig config;

    public final MamlEditController owner;

    /**
     * Counter color used in both focus states, except when the text is exactly at the maximum
     * length.
     */
    public final int defaultColor;

    public final TextView counterView;

    /**
     * Text put back into the counter view when focus is lost, replacing the count.
     */
    public final CharSequence defaultText;

    public final InputMethodManager inputMethodManager;

    public EditTextCounterFocusListener(EditText editText,
                                        TextView counterView,
                                        EditTextConfig config,
                                        MamlEditController owner,
                                        int defaultColor,
                                        CharSequence defaultText,
                                        InputMethodManager inputMethodManager) {
        this.editText = editText;
        this.counterView = counterView;
        this.config = config;
        this.owner = owner;
        this.defaultColor = defaultColor;
        this.defaultText = defaultText;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        MethodRecorder.i(7934);
        final EditText editText = this.editText;
        final TextView counter = this.counterView;
        final int defaultColor = this.defaultColor;
        if (hasFocus) {
            int textLength = editText.length();
            // Example: 12 characters with a maximum of 20 shows 12/20.
            counter.setText(textLength + "/" + config.getMaxLength());
            // Only an exact match switches to et_default_color; a length above the maximum keeps
            // defaultColor.
            if (textLength == config.getMaxLength()) {
                counter.setTextColor(owner.context.getColor(R.color.et_default_color));
            } else {
                counter.setTextColor(defaultColor);
            }
        } else {
            counter.setText(defaultText);
            counter.setTextColor(defaultColor);
            //收起键盘
            IBinder windowToken = editText.getWindowToken();
            // The edit field's own window token aims the request at the window that holds the
            // field.
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
        MethodRecorder.o(7934);
    }
}
