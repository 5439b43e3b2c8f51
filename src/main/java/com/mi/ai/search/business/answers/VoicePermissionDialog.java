/*
 * Dialog with a negative and a positive button, where the positive one opens this app's details
 * page in system settings. onCreate sets the layout, styles the window and registers the dialog
 * itself as the listener of both buttons. onClick then tells the buttons apart by view id.
 */
package com.mi.ai.search.business.answers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mi.ai.search.R;

import app.ui.dialog.ActivityDialog;

public final class VoicePermissionDialog extends ActivityDialog implements View.OnClickListener {
    /**
     * Set in onCreate; null before that or when the layout lacks the id.
     */
    public View negativeButton;
    public View positiveButton;

    public VoicePermissionDialog(Context context, int i) {
        super(context, i);
    }

    @Override
    public final void onClick(View v) {
        // A null view does nothing, not even dismiss; the negative id only dismisses; any other id
        // is ignored.
        Integer valueOf = v != null ? Integer.valueOf(v.getId()) : null;
        if (valueOf == null || valueOf.intValue() != R.id.btn_negative) {
            if (valueOf != null && valueOf.intValue() == R.id.btn_positive) {
                Activity activity = getActivity();
                if (activity != null) {
                    // Targets this package through a package URI built from the activity's package
                    // name and asks for a result with request code 10001.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, 10001);
                }
                // Dismiss runs even when there is no activity to launch from.
                dismiss();
                return;
            }
            return;
        }
        dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_ai_search_answers_voice_permission_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(17170445);
            // Makes the window full width and as tall as its content, with the area behind dimmed
            // at 0.6.
            window.getAttributes().width = -1;
            window.getAttributes().height = -2;
            window.setDimAmount(0.6f);
            window.setGravity(80);
        }
        this.negativeButton = findViewById(R.id.btn_negative);
        this.positiveButton = findViewById(R.id.btn_positive);
        TextView dialog_message = (TextView) findViewById(R.id.dialog_message);
        View view = this.negativeButton;
        if (view != null) {
            view.setOnClickListener(this);
        }
        View view2 = this.positiveButton;
        if (view2 != null) {
            view2.setOnClickListener(this);
        }
    }
}
