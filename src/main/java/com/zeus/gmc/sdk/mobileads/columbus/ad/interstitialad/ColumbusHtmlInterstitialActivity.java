/*
 * Shows an HTML interstitial ad full screen, either pre-rendered ahead of time or launched from
 * its HTML body. preRenderHtml loads the HTML into a WebView and hands it to AdPreloadManager
 * under the broadcast identifier. start and startInActivity launch this activity with the ad's
 * settings packed as intent extras. On creation the activity passes its intent to the
 * AdDialogController view model, shows the ad either as a dialog fragment or as an HtmlAdFragment
 * in the layout's container, and then locks the screen orientation. Key presses go first to the
 * current fragment, and destruction clears the ad session and detaches the helper attached at
 * creation.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.base.BaseActivity;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.InterstitialAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.internal.preload.AdPreloadManager;
import com.zeus.gmc.sdk.mobileads.columbus.internal.dialog.AdDialogController;
import com.zeus.gmc.sdk.mobileads.columbus.internal.orientation.OrientationHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.AdActivityHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial2.AdDialogFactory;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial2.AdDialogFragment;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial2.AdFragment;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial2.AdLoadListener;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial2.AdWebView;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial2.AdWebViewFactory;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial2.HtmlAdFragment;
import com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial2.PreRenderCallback;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.io.Serializable;

/**
 * @Desc: Alternative interstitial implementation that renders it's HTML into a full screen WebView
 */
public class ColumbusHtmlInterstitialActivity extends BaseActivity {

  /**
   * Log tag for the messages this class writes.
   */
  private static final String TAG = "adDialog";

  /**
   * Fragment manager tag under which the dialog form of the ad is shown.
   */
  private static final String DIALOG_TAG = "dialog";

  /**
   * Fragment that gets the first chance at key presses. It stays null in dialog mode and when
   * fragment creation fails, so keys then go straight to the activity.
   */
  @Nullable
  private AdFragment currentFragment;

  /**
   * Packs the ad's settings into extras that are read back in onCreate. When interstitialAdInfo is
   * null, only the dialog flag, the HTML body and the broadcast identifier are set, so the
   * orientation falls back to UNDEFINED.
   */
  public static Intent createIntent(Context context, String htmlResponseBody, long broadcastIdentifier,
      InterstitialAdInfo interstitialAdInfo, boolean isShowUseDialog) {
    Intent intent = new Intent(context, ColumbusHtmlInterstitialActivity.class);
    intent.putExtra("show_use_dialog", isShowUseDialog);
    intent.putExtra("html-response-body", htmlResponseBody);
    intent.putExtra("broadcastIdentifier", broadcastIdentifier);
    if (interstitialAdInfo != null) {
      intent.putExtra("creative-orientation", interstitialAdInfo.getCreativeOrientation());
      intent.putExtra("had-close-button", interstitialAdInfo.hasCloseButton());

      intent.putExtra("is_ad_label", interstitialAdInfo.getAdLabel());
      intent.putExtra("privacy_token", interstitialAdInfo.getPrivacyToken());
      intent.putExtra("privacy_url", interstitialAdInfo.getPrivacyUrl());
      if (interstitialAdInfo.getAdChoices() != null) {
        intent.putExtra("ad_choices_click_url", interstitialAdInfo.getAdChoices().getClickUrl());
      }
      intent.putExtra("ad_source", interstitialAdInfo.getAdSource());
    }
    // Android requires a new task when an activity is started from a context that is not an
    // Activity, which is the fallback case this intent serves.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }

  public static void preRenderHtml(final PreRenderCallback callback, Context context,
      final AdLoadListener listener, String htmlResData, final long broadcastIdentifier) {
    // The application context keeps the preloaded WebView from holding on to the caller's Activity
    // while it waits in AdPreloadManager.
    final AdWebView adWebView = AdWebViewFactory.create(context.getApplicationContext(), listener);
    adWebView.enablePlugins(false);
    adWebView.enableJavascriptCaching();
    // The client is set before loadHtml so that onPageFinished is caught. Only then is the
    // listener told the ad loaded and the ad session set up on the view, a session that onDestroy
    // later clears.
    adWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        MLog.d(TAG, "preRenderHtml: onPageFinished " + url);
        listener.onAdLoaded();
        AdDialogController.setupAdSession(view);
      }
    });
    adWebView.loadHtml(htmlResData);
    AdPreloadManager.preload(broadcastIdentifier, callback, adWebView);
  }

  public static void start(Context context, String htmlResponseBody, long broadcastIdentifier,
      InterstitialAdInfo interstitialAdInfo, boolean isShowUseDialog) {
    // Launching from the caller's Activity is tried first. The new-task intent is used only when
    // that returns false, meaning a non-Activity context or a failed start.
    boolean isSuccess = startInActivity(context, htmlResponseBody, broadcastIdentifier, interstitialAdInfo, isShowUseDialog);

    if (!isSuccess) {
      Intent intent = createIntent(context, htmlResponseBody, broadcastIdentifier, interstitialAdInfo, isShowUseDialog);
      try {
        context.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        MLog.e(TAG, "ColumbusActivity not found - did you declare it in AndroidManifest.xml?", e);
      }
    }
  }

  public static boolean startInActivity(Context context, String htmlResponseBody, long broadcastIdentifier,
      InterstitialAdInfo interstitialAdInfo, boolean isShowUseDialog) {
    // Only an Activity context is handled here, so no new-task flag is added; any other context
    // returns false.
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      Intent intent = new Intent(activity, ColumbusHtmlInterstitialActivity.class);
      intent.putExtra("html-response-body", htmlResponseBody);
      intent.putExtra("broadcastIdentifier", broadcastIdentifier);

      if (interstitialAdInfo != null) {
        // Unlike createIntent, the dialog flag is written here only when interstitialAdInfo is
        // non-null.
        intent.putExtra("show_use_dialog", isShowUseDialog);
        intent.putExtra("creative-orientation", interstitialAdInfo.getCreativeOrientation());
        intent.putExtra("had-close-button", interstitialAdInfo.hasCloseButton());
        intent.putExtra("is_ad_label", interstitialAdInfo.getAdLabel());
        intent.putExtra("privacy_token", interstitialAdInfo.getPrivacyToken());
        intent.putExtra("privacy_url", interstitialAdInfo.getPrivacyUrl());
        if (interstitialAdInfo.getAdChoices() != null) {
          intent.putExtra("ad_choices_click_url", interstitialAdInfo.getAdChoices().getClickUrl());
        }
        intent.putExtra("ad_source", interstitialAdInfo.getAdSource());
      }
      try {
        activity.startActivity(intent);
        return true;
      } catch (Exception e) {
        MLog.e(TAG, "can not start in this activity : " + e);
        return false;
      }
    }
    return false;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The title feature has to be requested before setContentView adds content.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.columbus_html_interstitial_activity);

    // Hides the status and navigation bars. The sticky immersive flag lets a swipe show them
    // briefly without clearing these flags.
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN //
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    // Paired with detach in onDestroy.
    AdActivityHelper.attach(this);
    try {
      // The view model is scoped to this activity, so it survives configuration changes, and it
      // decides from the intent whether dialog mode is used.
      AdDialogController viewModel = new ViewModelProvider(this).get(AdDialogController.class);
      viewModel.loadFromIntent(getIntent());
      if (viewModel.isShowUseDialog()) {
        AdDialogFactory.newInstance(new AdDialogFragment()).show(getSupportFragmentManager(), DIALOG_TAG);
      } else {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        HtmlAdFragment htmlAdFragment = HtmlAdFragment.newInstance();
        ft.replace(R.id.fragment_container, htmlAdFragment, null);
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of this transaction being lost on restore.
        ft.commitAllowingStateLoss();
        currentFragment = htmlAdFragment;
      }
    } catch (Exception e) {
      MLog.d(TAG, " create fragment error " + e.getMessage());
      currentFragment = null;
      finish();
    }

    // A missing extra, or one of another type, leaves the orientation UNDEFINED. For example, an
    // intent built with a null interstitialAdInfo has no such extra.
    Serializable creativeOrientationValue = getIntent().getSerializableExtra("creative-orientation");
    CreativeOrientation creativeOrientation = CreativeOrientation.UNDEFINED;
    if (creativeOrientationValue instanceof CreativeOrientation) {
      creativeOrientation = (CreativeOrientation) creativeOrientationValue;
    }
    OrientationHelper.lockOrientation(this, creativeOrientation);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    AdDialogController.clearAdSession();
    AdActivityHelper.detach(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A fragment that handles the key returns true and the event stops here; otherwise the
    // activity's default handling runs.
    if (currentFragment != null && currentFragment.onKeyDown(keyCode, event)) {
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }
}
