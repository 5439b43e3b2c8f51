/*
 * Shows an ad-choices icon that becomes visible only when the ad's privacy info has something to
 * show, and opens the privacy dialog activity when tapped. initView stores the info and listener,
 * then sets the icon and its visibility. A tap passes the token, advertiser info, click URL,
 * disclaimer and localized labels to XTranspantActivity.startPrivacy. It also registers this
 * view's callback, which relays the dialog's show and dismiss events to the stored listener.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.xout.XTranspantActivity;
import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.PrivacyInfo;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.view.PrivacyView;

public class PrivacyIconView extends ImageView implements PrivacyView {

  private static final String TAG = "PrivacyIconView";

  private PrivacyInfo privacyInfo;

  private PrivacyIconListener listener;

  public PrivacyIconView(@NonNull Context context) {
    this(context, null);
  }

  public PrivacyIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Every constructor ends here, so each instance gets the default icon and tap handler; taps do
   * nothing until initView supplies privacy info.
   */
  public PrivacyIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setupIconClick();
  }

  @Nullable
  @Override
  public ImageView getPrivacyIcon() {
    return this;
  }

  @Nullable
  @Override
  public TextView getPrivacyTokenTextView() {
    // Returns null because this view shows only the icon and no token text.
    return null;
  }

  /**
   * Returns whether the icon is shown. When the icon is hidden, hold keeps its layout space with
   * INVISIBLE, while GONE drops that space. Example: info with only a token, outside the RU
   * region, hides the icon and returns false.
   */
  public boolean initView(PrivacyInfo privacyInfo, boolean noBg, boolean hold,
      PrivacyIconListener listener) {
    this.listener = listener;
    this.privacyInfo = privacyInfo;
    if (noBg) {
      setImageResource(R.drawable.columbus_token_icon_no_bg);
    } else {
      setImageResource(R.drawable.columbus_token_icon);
    }
    if (isShowIcon(privacyInfo)) {
      setVisibility(View.VISIBLE);
      return true;
    } else {
      if (hold) {
        setVisibility(View.INVISIBLE);
      } else {
        setVisibility(View.GONE);
      }
      return false;
    }
  }

  private void setupIconClick() {
    setImageResource(R.drawable.columbus_token_icon);
    setScaleType(ScaleType.FIT_CENTER);
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        PrivacyIconView.this.openPrivacyDialog();
      }
    });
  }

  /**
   * The copy-token label is formatted with the token itself. The click URL is sent as the privacy
   * policy value, and the disclaimer comes from the info rather than from resources. The callback
   * is stored statically in the activity, so the last icon tapped receives the dialog events.
   */
  private void openPrivacyDialog() {
    if (privacyInfo == null) {
      return;
    }
    String copyToken = getContext().getString(R.string.columbus_ad_choices_copy_token);
    copyToken = String.format(copyToken, privacyInfo.token);
    String advertiserInfo = getContext().getString(R.string.columbus_ad_choices_advertiser_info);
    String privacyPolicy = getContext().getString(R.string.columbus_ad_choices_privacy_policy);
    String close = getContext().getString(R.string.columbus_ad_choices_close);
    String token = copyToken;
    XTranspantActivity.startPrivacy(getContext(), privacyInfo.token, privacyInfo.advertiserInfo,
        privacyInfo.adChoiceClickUrl,
        token, advertiserInfo, privacyPolicy,
        privacyInfo.disclaimer, close);
    XTranspantActivity.setPrivacyDialogCallBack(dialogCallBack);
  }

  /**
   * Advertiser info and token count only in the RU region, while a non-empty click URL shows the
   * icon in any region.
   */
  public boolean isShowIcon(PrivacyInfo privacyInfo) {
    if (privacyInfo == null) {
      return false;
    }
    boolean isRegionRU = AndroidUtils.isRegionRU(getContext());
    return isAdvertiserInfoShown(privacyInfo.advertiserInfo, isRegionRU) ||
        isTokenShown(privacyInfo.token, isRegionRU) ||
        isClickUrlValid(privacyInfo.adChoiceClickUrl);
  }

  private boolean isClickUrlValid(String clickUrl) {
    return !TextUtils.isEmpty(clickUrl);
  }

  private boolean isAdvertiserInfoShown(String advertiserInfo, boolean isRegionRU) {
    return isRegionRU && !TextUtils.isEmpty(advertiserInfo);
  }

  private boolean isTokenShown(String token, boolean isRegionRU) {
    return isRegionRU && !TextUtils.isEmpty(token);
  }

  /**
   * Kept as one field so every tap registers the same object; events are dropped while no listener
   * is set.
   */
  private final XTranspantActivity.PrivacyDialogCallBack dialogCallBack =
      new XTranspantActivity.PrivacyDialogCallBack() {
    @Override
    public void onPrivacyDialogDismiss() {
      if (PrivacyIconView.this.listener != null) {
        PrivacyIconView.this.listener.onDismiss();
      }
    }

    @Override
    public void onPrivacyDialogShow() {
      if (PrivacyIconView.this.listener != null) {
        PrivacyIconView.this.listener.onShow();
      }
    }
  };


  public interface PrivacyIconListener {

    void onShow();

    void onDismiss();
  }

}
