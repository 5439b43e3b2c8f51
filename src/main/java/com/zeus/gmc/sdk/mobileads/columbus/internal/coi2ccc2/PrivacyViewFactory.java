/*
 * Builds a privacy and ad-label overlay in code rather than from XML. createBaseView lays out a
 * FrameLayout holding a horizontal row, which holds the ad-source label and the privacy icon.
 * createPrivacyView finds those children by their resource ids, fills them and sizes the icon.
 * bindAdSource fills the label's text and click handling. The ids set in createBaseView are the
 * only link between the builder and the binding code, so they must stay in step.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.PrivacyIconView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.PrivacyInfo;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;

public class PrivacyViewFactory {

    /**
     * Returns the root FrameLayout. Its children start in fixed states: the source text and the
     * privacy icon are GONE, and the ad label itself is left visible.
     */
    private static View createBaseView(@NonNull Context context) {
        Resources resources = context.getResources();

        int adRightPadding = AndroidUtils.dp2px(context, 4.0F);
        int adLeftPadding = AndroidUtils.dp2px(context, 6.0F);
        // The dp value is converted and then applied as raw pixels, so the system font-scale
        // setting does not change the text size.
        int textSize = AndroidUtils.dp2px(context, 10.0F);
        int heightDp17 = AndroidUtils.dp2px(context, 17.0F);
        int privacySize = resources.getDimensionPixelSize(R.dimen.columbus_privacy_info_size);
        int margin = resources.getDimensionPixelSize(R.dimen.columbus_privacy_info_margin);

        ViewGroup content = new FrameLayout(context);

        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        content.addView(bottomLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout adSource = new LinearLayout(context);
        adSource.setId(R.id.ll_ad);
        adSource.setOrientation(LinearLayout.HORIZONTAL);
        adSource.setGravity(Gravity.CENTER);
        adSource.setPadding(adLeftPadding, 0, adRightPadding, 0);
        adSource.setBackgroundResource(R.drawable.columbus_ad_xout_bg_round_3);
        // The height is fixed at 17dp, so the label does not grow with its text. The width wraps
        // its content.
        bottomLayout.addView(adSource, ViewGroup.LayoutParams.WRAP_CONTENT, heightDp17);

        TextView tvAdSource = new TextView(context);
        tvAdSource.setId(R.id.tv_ad_source);
        tvAdSource.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvAdSource.setTextColor(resources.getColor(R.color.columbus_black_color));
        tvAdSource.setMaxLines(1);
        // TextView applies input filters to setText as well, so a source name of 18 characters
        // shows only its first 15.
        tvAdSource.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        tvAdSource.setVisibility(View.GONE);
        LinearLayout.LayoutParams paramsAdSource = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsAdSource.setMargins(0, 0, adLeftPadding, 0);
        adSource.addView(tvAdSource, paramsAdSource);

        TextView tvAd = new TextView(context);
        tvAd.setId(R.id.tv_ad);
        tvAd.setText(resources.getString(R.string.columbus_ad_flag_text));
        tvAd.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        adSource.addView(tvAd, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView imageView = new ImageView(context);
        imageView.setId(R.id.iv_menu);
        imageView.setImageResource(R.drawable.columbus_menu_icon);
        // The menu icon is a square whose side equals the text size, which keeps it in line with
        // the label text.
        adSource.addView(imageView, new LinearLayout.LayoutParams(textSize, textSize));

        View privacyView = new PrivacyIconView(context);
        privacyView.setId(R.id.columbus_privacy_icon);
        privacyView.setVisibility(View.GONE);
        // These LinearLayout params are what createPrivacyView later casts and resizes. Changing
        // the parent type here would make that cast fail.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(privacySize,
                privacySize);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(margin, margin, margin, margin);

        bottomLayout.addView(privacyView, layoutParams);

        return content;
    }

    /**
     * Returns null when context is null. In every other case it returns a freshly built overlay.
     * The adSource text and the click listener are only applied when orientation is 0.
     */
    public static View createPrivacyView(final Context context, final PrivacyInfo privacyInfo, final PrivacyIconView.PrivacyIconListener dialogCallBack,
                                         final View.OnClickListener clickListener, final String adSource, boolean isAppOpenAd, int orientation) {
        if (context == null) {
            return null;
        }
        View layoutView = createBaseView(context);
        View adSourceView = layoutView.findViewById(R.id.ll_ad);
        PrivacyIconView privacyIconView = layoutView.findViewById(R.id.columbus_privacy_icon);

        int privacyWidth = context.getResources().getDimensionPixelSize(R.dimen.columbus_privacy_info_size);
        // Only orientation 0 binds the ad source. For any other value the label stays in its
        // default state, with no click listener and the source text hidden.
        if (orientation == 0) {
            bindAdSource(adSourceView, clickListener, adSource);
            adSourceView.setVisibility(View.VISIBLE);
        }

        privacyIconView.initView(privacyInfo, false, false, dialogCallBack);
        // App-open ads use the smaller icon dimension. All other ads keep
        // columbus_privacy_info_size, which is the same size createBaseView already gave the icon.
        if (isAppOpenAd) {
            privacyWidth = context.getResources().getDimensionPixelSize(R.dimen.columbus_privacy_info_small_size);
        }
        // The cast holds because createBaseView added the icon to a LinearLayout with
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) privacyIconView.getLayoutParams();
        layoutParams.width = privacyWidth;
        layoutParams.height = privacyWidth;
        privacyIconView.setLayoutParams(layoutParams);
        return layoutView;
    }


    /**
     * The click listener goes on the whole label container. The source text is shown only when
     * adSource is non-empty and is hidden for null or "".
     */
    private static void bindAdSource(View adSourceView, View.OnClickListener clickListener, String adSource) {
        if (adSourceView != null) {
            adSourceView.setOnClickListener(clickListener);
            TextView adSourceTv = adSourceView.findViewById(R.id.tv_ad_source);
            if (TextUtils.isEmpty(adSource)) {
                if (adSourceTv != null) {
                    adSourceTv.setVisibility(View.GONE);
                }
            } else {
                if (adSourceTv != null) {
                    adSourceTv.setText(adSource);
                    adSourceTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
