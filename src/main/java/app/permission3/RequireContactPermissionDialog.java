/*
 * Bottom-anchored dialog that shows a message with close and allow buttons. Allow opens the system
 * details settings page for the host app through startActivityForResult with request code 10001,
 * then closes the dialog. show refuses to run when the owning activity is missing, finishing or
 * destroyed. Both show and dismiss log exceptions instead of throwing them.
 */
package app.permission3;

import app.util4.Logger2;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mi.selletec.ui.R;

public final class RequireContactPermissionDialog extends Dialog implements View.OnClickListener {
    public final String message;
    public final int requestCode;
    public View closeButton;
    public View allowButton;
    public TextView contentText;

    public RequireContactPermissionDialog(FragmentActivity activity, String message) {
        super(activity, R.style.RequireContactPermissionDialogStyle);
        this.message = message;
        this.requestCode = 10001;
    }

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity. If it reaches a context
     * that is neither an Activity nor a wrapper, the context becomes null, which ends the loop
     * with a null result.
     */
    public final Activity getActivity() {
        Context context = getContext();
        Activity activity = null;
        while (activity == null && context != null) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
            }
        }
        return activity;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger2.e("r9.a", "", e);
        }
    }

    /**
     * A null view or an unknown id does nothing. Close only dismisses. Allow dismisses even when
     * no activity is found and the settings page cannot be opened.
     */
    public void onClick(View view) {
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf == null || valueOf.intValue() != R.id.btn_close) {
            if (valueOf != null && valueOf.intValue() == R.id.btn_allow) {
                Activity activity = this.getActivity();
                if (activity != null) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The package URI selects the settings page of this app rather than a general
                    // settings list.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, this.requestCode);
                }
                dismiss();
                return;
            }
            return;
        }
        dismiss();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.selletec_ui_dialog_require_permission);
        Window window = getWindow();
        if (window != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width and
            // is only as tall as its content.
            window.getAttributes().width = -1;
            window.getAttributes().height = -2;
            window.setDimAmount(0.6f);
            window.setGravity(Gravity.BOTTOM);
        }
        // Each view is null-checked below, so a layout without one of these ids leaves that part
        // unwired instead of crashing.
        this.closeButton = findViewById(R.id.btn_close);
        this.allowButton = findViewById(R.id.btn_allow);
        this.contentText = (TextView) findViewById(R.id.tv_content);
        View mCloseBtn = this.closeButton;
        if (mCloseBtn != null) {
            mCloseBtn.setOnClickListener(this);
        }
        View mAllowBtn = this.allowButton;
        if (mAllowBtn != null) {
            mAllowBtn.setOnClickListener(this);
        }
        TextView mContent = this.contentText;
        if (mContent != null) {
            mContent.setText(this.message);
        }
    }

    @Override
    public void show() {
        Activity activity = this.getActivity();
        // Showing a dialog on a dead activity can throw, so in that case the call only logs and
        // returns.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            Log.e("r9.a", "Dialog show(), activity is null or not alive");
            return;
        }
        try {
            super.show();
        } catch (Exception e) {
            Logger2.e("r9.a", "", e);
        }
    }
}
