/*
 * Focus listener for a MAML edit field that makes one TextView do two jobs. While the field has
 * focus, the TextView shows a length counter, highlighted once the length reaches the configured
 * maximum. When focus leaves, it shows the default text in the normal color and the soft keyboard
 * is hidden for the field's window.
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

public final class MamlEditFocusChangeListener implements View.OnFocusChangeListener {


    public final EditText editText;
    /**
     * Shared label that alternates between the counter and defaultText.
     */
    public final TextView counterView;
    public final EditTextConfig editConfig;
    public final ColorSelectInfo owner;
    public final int normalColor;
    /**
     * Text restored in counterView whenever the field loses focus.
     */
    public final CharSequence defaultText;
    public final InputMethodManager inputMethodManager;

    public MamlEditFocusChangeListener(EditText editText, TextView finalTextview, EditTextConfig config, ColorSelectInfo colorSelectInfo, int normalColor, CharSequence defaultText, InputMethodManager inputMethodManager) {
        this.editText = editText;
        this.counterView = finalTextview;
        this.editConfig = config;
        this.owner = colorSelectInfo;
        this.normalColor = normalColor;
        this.defaultText = defaultText;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public final void onFocusChange(View v, boolean focused) {
        MethodRecorder.i(1226);
        EditText editText = this.editText;
        TextView counterView = this.counterView;
        int normalColor = this.normalColor;
        if (focused) {
            int textLength = editText.length();
            EditTextConfig editConfig1 = this.editConfig;
            // For example, 5 characters with a max of 20 shows "5/20".
            counterView.setText(textLength + "/" + editConfig1.getMaxLength());
            // Only an exact match triggers the highlight: 20/20 takes the color from the owner's
            // context, while 19/20 keeps normalColor.
            if (textLength == editConfig1.getMaxLength()) {
                counterView.setTextColor(this.owner.context.getColor(R.color.pa_app_recommend_bg_color));
            } else {
                // This reset is needed so that a counter highlighted earlier goes back to normal
                // when the field is refocused below the limit.
                counterView.setTextColor(normalColor);
            }
        } else {
            CharSequence charSequence = this.defaultText;
            counterView.setText(charSequence);
            counterView.setTextColor(normalColor);
            // The keyboard is hidden using the edit field's own window token, with flags 0.
            IBinder windowToken = editText.getWindowToken();
            this.inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
        MethodRecorder.o(1226);
    }
}
