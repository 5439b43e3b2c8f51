/*
 * Base dialog that fills the screen. onCreate gives the window a transparent background,
 * match-parent size and, outside night mode, dark status bar icons, and every content view is
 * wrapped in a match-parent FrameLayout. dismiss never throws; a failure is logged with the most
 * likely cause found on the owner activity or the dialog's own window. Builder gathers Params and
 * create builds a FullScreenDialog from them. onWindowFocusChanged casts this to FullScreenDialog
 * to read its params, so any other subclass would throw ClassCastException on a focus change.
 */
package com.mi.selletec.ui.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import app.util4.Logger2;
import com.mi.selletec.ui.R;

/**
 * 全屏弹框
 */
public abstract class GeneralFullScreenDialog extends Dialog {

    private static final String TAG = "CommonDialog";

    public static final int DEFAULT_ANIMATION = 0;

    public View contentView;

    public GeneralFullScreenDialog(Activity ownerActivity, int themeResId) {
        super(ownerActivity, themeResId);
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            String reason = "";
            final Activity ownerActivity = this.getOwnerActivity();
            // A reason is only built when the owner is missing, finishing, destroyed or detached.
            // The nested checks pick the first of these in that order, e.g. a finishing and
            // destroyed owner reports (2).
            if (ownerActivity == null || ownerActivity.isFinishing() || ownerActivity.isDestroyed() ||
                    !ownerActivity.getWindow().getDecorView().isAttachedToWindow()) {
                reason = "OwnerActivity == null ";
                if (ownerActivity != null) {
                    if (ownerActivity.isFinishing()) {
                        reason = "OwnerActivity isFinishing()!(2)";
                    } else if (ownerActivity.isDestroyed()) {
                        reason = "OwnerActivity isDestroyed()!(3)";
                    } else if (!ownerActivity.getWindow().getDecorView().isAttachedToWindow()) {
                        reason = "OwnerActivity is not attached to window!(4)";
                    }
                }
            }
            // Checked last, so a detached dialog window replaces any owner reason; when no reason
            // is found the exception itself is logged instead.
            if (this.getWindow() != null && !this.getWindow().getDecorView().isAttachedToWindow()) {
                reason = "Dialog is not attached to window!(5)";
            }
            if (!TextUtils.isEmpty(reason)) {
                String clazzName = this.getClass().getSimpleName();
                // getSimpleName is empty for anonymous subclasses, so the full binary name is used
                // instead.
                if (TextUtils.isEmpty(clazzName)) {
                    clazzName = this.getClass().getName();
                }
                Logger2.e(TAG, clazzName + " is trying to dismiss when " + reason);
            } else {
                Logger2.e(TAG, "", e);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The base call only cancels when the dialog is cancelable, so this extra dismiss makes
        // back close the dialog in every case.
        dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);

        // Masking keeps only the night bits, so an undefined night mode also gets the light status
        // bar.
        int currentNightMode = getContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        if (currentNightMode != Configuration.UI_MODE_NIGHT_YES) {
            // 非深色模式下使用浅色状态栏（深色状态栏图标）
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        DialogWindowFocusChangeListener focusChangeListener =
                ((FullScreenDialog) this).params.focusChangeListener;
        if (focusChangeListener != null) {
            focusChangeListener.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout root's own layout params; the wrapper
        // below supplies MATCH_PARENT ones.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, null));
    }

    @Override
    public final void setContentView(@NonNull final View view) {
        // Holds the caller's view, not the FrameLayout wrapper that becomes the window content.
        contentView = view;
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(
                new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        FrameLayout.LayoutParams contentParams =
                new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        frameLayout.addView(view, contentParams);
        view.measure(MATCH_PARENT, MATCH_PARENT);
        view.getMeasuredWidth();
        view.getMeasuredHeight();
        super.setContentView(frameLayout);

    }

    public interface DialogWindowFocusChangeListener {
        void onWindowFocusChanged(boolean hasFocus);
    }

    /** Told of a back press on a full-screen dialog (CommonDialog2 hands its presses on to it). */
    public interface OnBackPressedListener {
        void onBackPressed();
    }

    public static final class Params {
        public int gravity = Gravity.BOTTOM;
        /**
         * The default of -1 makes create inflate the fallback privacy layout with its title
         * hidden.
         */
        @LayoutRes
        public int layoutResId = -1;

        @StyleRes
        public int themeResId;
        public DialogWindowFocusChangeListener focusChangeListener;

        public Activity ownerActivity;
        /**
         * Applied to the window as given in create, so the default 0 means no dimming behind the
         * dialog.
         */
        public float dimAmount;
    }


    public static final class Builder {
        public Params params;

        public Builder(Activity ownerActivity) {
            params = new Params();
            params.ownerActivity = ownerActivity;
        }

        public final FullScreenDialog create() {
            Params params = this.params;
            // The dialog keeps the whole Params so focus changes can reach focusChangeListener.
            FullScreenDialog dialog = new FullScreenDialog(params.ownerActivity,
                    params.gravity, params.themeResId, params);
            LayoutInflater inflater = LayoutInflater.from(params.ownerActivity);
            Window window = dialog.getWindow();
            window.setWindowAnimations(DEFAULT_ANIMATION);
            View contentView;
            if (params.layoutResId != -1) {
                contentView = inflater.inflate(params.layoutResId, null);
            } else {
                contentView = inflater.inflate(R.layout.branch_privacy_dialog_view, null);
                ((TextView) contentView.findViewById(R.id.title_view)).setVisibility(View.GONE);
                TextView descView = contentView.findViewById(R.id.desc_view);
                CharSequence msg = null;
                if (!TextUtils.isEmpty(msg)) {
                    descView.setText(msg);
                }
            }
            dialog.setContentView(contentView);
            window.setDimAmount(params.dimAmount);
            dialog.setOnShowListener(null);
            // dismiss reads the owner activity to explain failures, so it is set explicitly from
            // Params.
            dialog.setOwnerActivity(this.params.ownerActivity);
            return dialog;
        }
    }
}
