/*
 * Shows a bottom-anchored privacy sheet with links to advertiser info and a privacy policy, a
 * button that copies a token, a disclaimer and a close button. setData must be called before the
 * dialog is first shown, because onCreate reads the fields once to fill and show or hide each
 * view. Token and advertiser info appear only when AndroidUtils reports the RU region and the
 * value is non-empty. onClick opens URLs through ACTION_VIEW or copies the token, and show and
 * dismiss events are passed to PrivacyDialogListener.
 */
package com.xiaomi.xout;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xiaomi.xout.util.AndroidUtils;

public class PrivacyDialog extends Dialog implements View.OnClickListener,
        DialogInterface.OnDismissListener , DialogInterface.OnShowListener {

    private static final String TAG = "PrivacyDialog";
    private String mToken;
    private String mAdvertiserInfo;
    private String mPrivacyPolicy;
    private String mTextToken;
    private String mTextAdvertiserInfo;
    private String mTextPrivacyPolicy;
    private String mTextDisclaimer;
    private String mTextClose;
    private PrivacyDialogListener mDialogListener;

    public PrivacyDialog(@NonNull Context context) {
        this(context, 0);
    }

    public PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_layout);
        initWindows();
        initView();
        // Touches outside the sheet do not close it, so the user closes it with the close button
        // or another cancel route such as back.
        setCanceledOnTouchOutside(false);
        // Set in onCreate, so the show callback is in place before the window first appears.
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    private void initWindows() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Leaves a 16dp gap on each side of the full-width sheet.
        window.getDecorView().setPadding(convertDpToPx(16), 0, convertDpToPx(16), 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void initView() {
        // Read once when the view is built, so a region change while the dialog is open is not
        // reflected.
        boolean isRegionRU = AndroidUtils.isRegionRU(getContext());

        TextView tv = findViewById(R.id.close);
        tv.setText(mTextClose);
        tv.setOnClickListener(this);

        tv = findViewById(R.id.advertiser_info);
        if (isShowAdvertiserInfo(mAdvertiserInfo, isRegionRU)) {
            tv.setText(mTextAdvertiserInfo);
            tv.setOnClickListener(this);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }

        tv = findViewById(R.id.copy_token);
        if (isShowToken(mToken, isRegionRU)) {
            tv.setText(mTextToken);
            tv.setOnClickListener(this);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }

        tv = findViewById(R.id.privacy_policy);
        if (isShowPrivacyPolicy(mPrivacyPolicy)) {
            tv.setText(mTextPrivacyPolicy);
            tv.setOnClickListener(this);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }

        tv = findViewById(R.id.text_disclaimer);
        // Unlike the other rows, the disclaimer depends only on its own text, not on a link value
        // or the region.
        if (!TextUtils.isEmpty(mTextDisclaimer)) {
            tv.setText(mTextDisclaimer);
            tv.setOnClickListener(this);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    private boolean isShowToken(String token, boolean isRegionRU) {
        return (isRegionRU && !TextUtils.isEmpty(token));
    }

    private boolean isShowAdvertiserInfo(String advertise, boolean isRegionRU) {
        return (isRegionRU && !TextUtils.isEmpty(advertise));
    }

    private boolean isShowPrivacyPolicy(String privacyPolicy) {
        return !TextUtils.isEmpty(privacyPolicy);
    }

    /**
     * Does nothing for a null context or an empty token; otherwise places the token on the
     * clipboard as plain text labelled "privacy_token".
     */
    private void copyToken(Context context, String token) {
        if (context != null && !TextUtils.isEmpty(token)) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("privacy_token", token);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * NEW_TASK lets the dialog's context start an activity even when it is not an Activity. A
     * parse failure or a missing handler for the URL is logged, and the dialog stays open.
     */
    private void jumpByUrl(Context context, String url) {
        try {
            if (!TextUtils.isEmpty(url) && context != null) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("PrivacyDialog", "PrivacyTokenView jump exception：" + e.getMessage());
        }
    }

    /**
     * Truncates toward zero, so 16dp at a density of 2.75 gives 44 px.
     */
    public int convertDpToPx(float dp) {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            if (view.getId() == R.id.advertiser_info) {
                jumpByUrl(getContext(), mAdvertiserInfo);
            } else if (view.getId() == R.id.copy_token) {
                copyToken(getContext(), mToken);
            } else if (view.getId() == R.id.privacy_policy) {
                jumpByUrl(getContext(), mPrivacyPolicy);
            } else if (view.getId() == R.id.close) {
                dismiss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDialogListener != null) {
            mDialogListener.onPrivacyDialogDismiss();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (mDialogListener != null) {
            mDialogListener.onPrivacyDialogShow();
        }
    }

    /**
     * Stores both the link values (token and URLs) and the labels shown for them; a link value
     * that is null or empty hides its row at creation.
     */
    public void setData(String token, String advertiser,
                        String privacyPolicy, String textToken,
                        String textAdvertiserInfo,
                        String textPrivacyPolicy,
                        String textDisclaimer,
                        String textClose, PrivacyDialogListener dialogListener) {
        this.mToken = token;
        this.mAdvertiserInfo = advertiser;
        this.mPrivacyPolicy = privacyPolicy;

        this.mTextToken = textToken;
        this.mTextAdvertiserInfo = textAdvertiserInfo;
        this. mTextPrivacyPolicy = textPrivacyPolicy;
        this.mTextDisclaimer = textDisclaimer;
        this.mTextClose = textClose;
        this.mDialogListener = dialogListener;
    }

    public interface PrivacyDialogListener {
        void onPrivacyDialogDismiss();
        void onPrivacyDialogShow();
    }
}
