/*
 * Hosts a dialog in an activity launched in a new task: a privacy dialog when the launch extras
 * carry the privacy type, and a feedback dialog otherwise. startPrivacy packs the privacy texts
 * into the intent, and onCreate reads them back under the same keys. The dialogs report back
 * through this activity's listener methods, which forward each event to the static callbacks
 * callers registered. Those methods also finish the activity when a dialog is dismissed.
 */
package com.xiaomi.xout;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;

public class XTranspantActivity extends AppCompatActivity implements FeedbackDialog.OnDislikeListener,
    PrivacyDialog.PrivacyDialogListener {

  /**
   * These four are static, so they are shared by every instance; the last value set wins. `dialog`
   * stays null until a feedback dialog is built and is not replaced when a privacy dialog opens.
   * Both dialog fields are cleared when the activity is destroyed.
   */
  private static FeedbackDialog dialog;
  private static PrivacyDialog privacyDialog;
  private static OnDislikeListener mOnDislikeListener;
  private static PrivacyDialogCallBack mPrivacyDialogCallBack;

  /**
   * Launches with no extras, so onCreate takes the feedback branch.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, XTranspantActivity.class);
    // If launched from a context other than an Activity,such as the Application's context
    // when the Activity starts,the FLAG_ACTIVITY_NEW_TASK flag must be added
    // otherwise "AndroidRuntime: android.util.AndroidRuntimeException:
    // Calling startActivity from outside of an Activity  context requires the
    // FLAG_ACTIVITY_NEW_TASK flag. Is this really what you want?" exception will be thrown.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * A configuration change closes the activity instead of recreating the dialog for the new
   * configuration.
   */
  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    finish();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getSupportActionBar can return null, so the bar is hidden only when one exists.
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

    // Only an exact TYPE_PRIVACY value selects the privacy dialog; missing extras, a missing type
    // or any other value fall through to the feedback dialog.
    if (getIntent() != null && getIntent().getExtras() != null) {
      Bundle map = getIntent().getExtras();
      if (TYPE_PRIVACY.equals(map.getString(DIALOG_TYPE_KEY))) {
        String token = map.getString(PRIVACY_TOKEN_KEY);
        String advertiserInfo = map.getString(PRIVACY_ADVERTISER_INFO_KEY);
        String privacyPolicy = map.getString(PRIVACY_POLICY_KEY);
        String textToken = map.getString(DIALOG_TEXT_TOKEN_KEY);
        String textAdvertiserInfo = map.getString(DIALOG_TEXT_ADVERTISER_INFO_KEY);
        String textPrivacyPolicy = map.getString(DIALOG_TEXT_PRIVACY_POLICY);
        String textDisclaimer = map.getString(DIALOG_TEXT_DISCLAIMER_KEY);
        String textClose = map.getString(DIALOG_TEXT_CLOSE_KEY);
        // The activity passes itself as the listener, so the dialog's show and dismiss events
        // arrive at onPrivacyDialogShow and onPrivacyDialogDismiss.
        privacyDialog = new PrivacyDialog(this);
        privacyDialog.setData(token, advertiserInfo, privacyPolicy, textToken, textAdvertiserInfo,
            textPrivacyPolicy, textDisclaimer, textClose, this);
        privacyDialog.show();
        // Returning here keeps the feedback dialog from also being built.
        return;
      }
    }

    dialog = new FeedbackDialog(this);
    dialog.setOnDislikelistener(this);
    dialog.show();
  }

  @Override
  protected void onDestroy() {
    // Cleared so the static fields stop holding dialogs that belong to a destroyed activity.
    dialog = null;
    privacyDialog = null;
    super.onDestroy();
  }

  /**
   * Returns null until a feedback dialog is created, and again after the activity is destroyed.
   */
  public static FeedbackDialog getDialog() {
    return dialog;
  }

  /**
   * Replaces any earlier listener; it is not cleared on destroy, so it also serves later launches.
   */
  public static void setOnDislikeCallBack(OnDislikeListener listener) {
    mOnDislikeListener = listener;
  }

  public static void setPrivacyDialogCallBack(PrivacyDialogCallBack listener) {
    mPrivacyDialogCallBack = listener;
  }

  /**
   * Forwards the choice unchanged; with no listener registered the event is dropped.
   */
  @Override
  public void onDislikeSelected(int position, String value) {
    if (mOnDislikeListener != null) {
      mOnDislikeListener.onDislikeSelected(position, value);
    }
  }

  /**
   * Dismissing the feedback dialog ends the activity after the listener has been told.
   */
  @Override
  public void onDislikeDismiss() {
    if (mOnDislikeListener != null) {
      mOnDislikeListener.onDislikeDismiss();
    }
    finish();
  }

  @Override
  public void onDislikeShow() {
    if (mOnDislikeListener != null) {
      mOnDislikeListener.onDislikeShow();
    }
  }

  public interface OnDislikeListener {

    void onDislikeSelected(int position, String value);

    void onDislikeDismiss();

    void onDislikeShow();
  }

  /**
   * Implemented by callers of startPrivacy to learn when the privacy dialog opens and closes.
   */
  public interface PrivacyDialogCallBack {

    void onPrivacyDialogDismiss();

    void onPrivacyDialogShow();
  }

  /**
   * Extras key whose value picks the dialog; TYPE_PRIVACY is the only value onCreate checks.
   */
  public static final String DIALOG_TYPE_KEY = "dialog_type";

  public static final String DIALOG_TEXT_TOKEN_KEY = "text_token";

  public static final String DIALOG_TEXT_ADVERTISER_INFO_KEY = "text_advertiser_info";

  /**
   * Key for the privacy policy label text, separate from PRIVACY_POLICY_KEY, which carries the
   * policy value itself.
   */
  public static final String DIALOG_TEXT_PRIVACY_POLICY = "text_privacy_policy";

  public static final String DIALOG_TEXT_CLOSE_KEY = "text_close";

  public static final String DIALOG_TEXT_DISCLAIMER_KEY = "text_disclaimer";

  public static final String TYPE_PRIVACY = "privacy";

  public static final String PRIVACY_TOKEN_KEY = "token";

  public static final String PRIVACY_ADVERTISER_INFO_KEY = "advertiser_info";

  public static final String PRIVACY_POLICY_KEY = "privacy_policy";

  /**
   * A null context is ignored silently. The type and token go in through bundleOf and the rest
   * through putString, all under the keys onCreate reads. A null string is stored as null and read
   * back as null.
   */
  public static void startPrivacy(Context context,
      String token, String advertiserInfo, String privacyPolicy,
      String textToken, String textAdvertiserInfo, String textPrivacyPolicy, String textDisclaimer,
      String textClose) {
    if (context == null) {
      return;
    }
    Intent intent = new Intent(context, XTranspantActivity.class);
    Bundle bundle = LogAndPrefShortcuts
        .bundleOf(DIALOG_TYPE_KEY,
            TYPE_PRIVACY,
            PRIVACY_TOKEN_KEY, token);
    bundle.putString(PRIVACY_ADVERTISER_INFO_KEY, advertiserInfo);
    bundle.putString(PRIVACY_POLICY_KEY, privacyPolicy);
    bundle.putString(DIALOG_TEXT_TOKEN_KEY, textToken);
    bundle.putString(DIALOG_TEXT_ADVERTISER_INFO_KEY, textAdvertiserInfo);
    bundle.putString(DIALOG_TEXT_PRIVACY_POLICY, textPrivacyPolicy);
    bundle.putString(DIALOG_TEXT_CLOSE_KEY, textClose);
    bundle.putString(DIALOG_TEXT_DISCLAIMER_KEY, textDisclaimer);
    intent.putExtras(bundle);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Closing the privacy dialog also finishes the activity, after the callback runs.
   */
  @Override
  public void onPrivacyDialogDismiss() {
    if (mPrivacyDialogCallBack != null) {
      mPrivacyDialogCallBack.onPrivacyDialogDismiss();
    }
    finish();
  }

  @Override
  public void onPrivacyDialogShow() {
    if (mPrivacyDialogCallBack != null) {
      mPrivacyDialogCallBack.onPrivacyDialogShow();
    }
  }
}
