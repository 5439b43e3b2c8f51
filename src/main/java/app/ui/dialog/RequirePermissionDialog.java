/*
 * Bottom-anchored permission prompt that shows a message with a close button and an allow button.
 * Close simply dismisses it. Allow opens this app's system settings page through the hosting
 * activity with a fixed request code, then dismisses. Clicks from any other view are ignored.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mi.ai.search.R;
import com.mi.ai.search.business.answers.AlteFenActivity;

public final class RequirePermissionDialog extends ActivityDialog implements View.OnClickListener {
    public final String message;
    public final int requestCode;
    public TextView contentView;
    public View closeButton;
    public View allowButton;

    public RequirePermissionDialog(AlteFenActivity activity, String message) {
        super(activity, R.style.AiSearchLibraryRequireContactPermissionDialogStyle);
        this.message = message;
        // The activity started from the settings intent returns its result to the hosting activity
        // under this code.
        requestCode = 10001;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can find the buttons and text.
        setContentView(R.layout.lib_ai_search_dialog_require_permission);
        Window window = getWindow();
        if (window != null) {
            // Full width with wrapped height, a 0.6 dim behind the dialog, and anchored to the
            // bottom of the screen.
            window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setDimAmount(0.6f);
            window.setGravity(Gravity.BOTTOM);
        }
        closeButton = findViewById(R.id.btn_close);
        allowButton = findViewById(R.id.btn_allow);
        contentView = findViewById(R.id.tv_content);
        // Each view is null-checked, so a layout missing one of these ids does not crash.
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        if (allowButton != null) {
            allowButton.setOnClickListener(this);
        }
        if (contentView != null) {
            contentView.setText(message);
        }
    }

    @Override
    public final void onClick(View v) {
        // A null view is treated as matching neither button.
        Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
        int closeId = R.id.btn_close;
        // The close id falls straight through to dismiss. The allow id opens settings and then
        // dismisses. Any other id, or a null view, returns without dismissing.
        if (viewId == null || viewId.intValue() != closeId) {
            int allowId = R.id.btn_allow;
            if (viewId != null && viewId.intValue() == allowId) {
                Activity activity = getActivity();
                if (activity != null) {
                    // Opens this app's system settings page so the permission can be granted.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    // If no activity is found, the settings page is not opened, but the dialog
                    // still dismisses.
                    activity.startActivityForResult(intent, requestCode);
                }
            } else {
                return;
            }
        }
        dismiss();
    }
}
