/*
 * Handles clicks on a debug screen's URL field. Each instance either opens the typed link in a web
 * view activity or clears the field, depending on the mode fixed at construction. The open path
 * checks the field, its text, emptiness and an "http" prefix, in that order. It shows a toast and
 * stops at the first failure, and only text that passes all four checks starts the activity.
 */
package app.debugtools;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mi.selletec.ui.debug.DebugActivity;
import com.mi.selletec.ui.globalsearch.utils.CommercialWebViewActivity;


public final class DebugClickListener implements View.OnClickListener {
    public final EditText inputField;
    public final DebugActivity activity;

    /**
     * Mode 0 opens the link; any other value, such as 1 or -1, takes the clearing branch.
     */
    public final int mode;//0:goWeb;other:reset;
    public DebugClickListener(EditText inputField, DebugActivity activity, int mode){
        this.mode = mode;
        this.inputField = inputField;
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode){
            case 0:
                // The field is checked first because every later step reads from it; a missing
                // field only shows a toast.
                if (inputField == null){
                    Toast.makeText(activity.getApplicationContext(), "EditText未初始化，请重新进入该页面...", Toast.LENGTH_LONG).show();
                } else {
                    Editable text = inputField.getText();
                    if (text == null) {
                        Toast.makeText(activity.getApplicationContext(), "未输入链接...", Toast.LENGTH_LONG).show();
                    } else {
                        String url = text.toString();
                        if (TextUtils.isEmpty(url)) {
                            Toast.makeText(activity.getApplicationContext(), "未输入链接~", Toast.LENGTH_LONG).show();
                        } else if (!kotlin.text.StringsKt.startsWith(url, "http", false)) {
                            Toast.makeText(activity.getApplicationContext(), "输入的链接不是http链接，无法打开", Toast.LENGTH_LONG).show();
                        } else {
                            // The extras carry a fixed title, the URL read again from the same
                            // Editable, and a true UI-mode flag, each under a string key.
                            Intent intent = new Intent(activity, CommercialWebViewActivity.class);
                            intent.putExtra("extra_title", "测试链接");
                            intent.putExtra("extra_url", text.toString());
                            intent.putExtra("extra_ui_mode", true);
                            activity.startActivity(intent);
                        }
                    }
                }
                break;
            default:
                //清空输入框
                if (inputField == null){
                    Toast.makeText(activity.getApplicationContext(), "EditText未初始化，请重新进入该页面~", Toast.LENGTH_LONG).show();
                } else {
                    inputField.setText("");
                }
                break;

        }
    }
}
