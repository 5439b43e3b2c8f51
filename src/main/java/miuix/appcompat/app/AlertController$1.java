/*
 * Keeps the dialog's button panel laid out while text is edited, asking it to lay out again after
 * every edit.
 */
package miuix.appcompat.app;

import android.text.Editable;
import android.text.TextWatcher;

import miuix.appcompat.R;

class AlertController$1 implements TextWatcher {
    final AlertController this$0;

    public AlertController$1(AlertController alerController) {
        this.this$0 = alerController;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The dialog panel and its button panel view may both be absent, so each is checked before
        // requestLayout.
        if (this.this$0.dialogPanel != null && this.this$0.dialogPanel.findViewById(R.id.buttonPanel) != null) {
            this.this$0.dialogPanel.findViewById(R.id.buttonPanel).requestLayout();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
