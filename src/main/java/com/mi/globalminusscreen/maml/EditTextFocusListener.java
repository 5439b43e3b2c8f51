/*
 * Switches the counter view of a MaML text field between a live length count while the field has
 * focus and the hint text when it does not. Gaining focus shows the length over the configured
 * maximum. Losing focus restores the hint and the normal color and hides the soft keyboard.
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

public final class EditTextFocusListener implements View.OnFocusChangeListener {
    public final EditText editText;
    public final TextView countView;
    public final EditTextConfig config;
    public final MamlEditContext host;
    public final int normalColor;
    public final CharSequence hintText;
    public final InputMethodManager inputMethodManager;

    public EditTextFocusListener(EditText editText, TextView textView, EditTextConfig editTextConfig, MamlEditContext mamlEditContext, int normalColor, CharSequence hintText, InputMethodManager inputMethodManager) {
        this.editText = editText;
        this.countView = textView;
        this.config = editTextConfig;
        this.host = mamlEditContext;
        this.normalColor = normalColor;
        this.hintText = hintText;
        this.inputMethodManager = inputMethodManager;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        MethodRecorder.i(5853);
        EditText editText = this.editText;
        TextView countView = this.countView;
        int normalColor = this.normalColor;
        if (hasFocus) {
            int length = editText.length();
            countView.setText(length + "/" + this.config.getMaxLength());
            // Red only when the length equals the maximum exactly: 20 characters with a maximum of
            // 20 shows 20/20 in red, while 19 shows 19/20 in the normal color.
            if (length == this.config.getMaxLength()) {
                countView.setTextColor(this.host.getContext().getColor(R.color.pa_stock_change_rate_bg_red));
            } else {
                countView.setTextColor(normalColor);
            }
        } else {
            countView.setText(this.hintText);
            countView.setTextColor(normalColor);
            IBinder windowToken = editText.getWindowToken();
            // Uses the field's window token with no flags, so HIDE_IMPLICIT_ONLY does not apply.
            this.inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
        MethodRecorder.o(5853);
    }
}
