// Stand-in for the Yandex Mobile Ads SDK's map from a native ad's assets to the views that show them.
package com.yandex.mobile.ads.nativeads;

import android.widget.ImageView;
import android.widget.TextView;

public final class NativeAdViewBinder {
    private final NativeAdView nativeAdView;
    private final ImageView iconView;
    private final MediaView mediaView;
    private final TextView titleView;
    private final TextView bodyView;
    private final TextView callToActionView;
    private final TextView sponsoredView;
    private final TextView ageView;
    private final TextView warningView;
    private final TextView domainView;
    private final ImageView feedbackView;

    private NativeAdViewBinder(Builder builder) {
        nativeAdView = builder.nativeAdView;
        iconView = builder.iconView;
        mediaView = builder.mediaView;
        titleView = builder.titleView;
        bodyView = builder.bodyView;
        callToActionView = builder.callToActionView;
        sponsoredView = builder.sponsoredView;
        ageView = builder.ageView;
        warningView = builder.warningView;
        domainView = builder.domainView;
        feedbackView = builder.feedbackView;
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    public static final class Builder {
        private final NativeAdView nativeAdView;
        private ImageView iconView;
        private MediaView mediaView;
        private TextView titleView;
        private TextView bodyView;
        private TextView callToActionView;
        private TextView sponsoredView;
        private TextView ageView;
        private TextView warningView;
        private TextView domainView;
        private ImageView feedbackView;

        public Builder(NativeAdView nativeAdView) {
            this.nativeAdView = nativeAdView;
        }

        public Builder setIconView(ImageView view) {
            iconView = view;
            return this;
        }

        public Builder setMediaView(MediaView view) {
            mediaView = view;
            return this;
        }

        public Builder setTitleView(TextView view) {
            titleView = view;
            return this;
        }

        public Builder setBodyView(TextView view) {
            bodyView = view;
            return this;
        }

        public Builder setCallToActionView(TextView view) {
            callToActionView = view;
            return this;
        }

        public Builder setSponsoredView(TextView view) {
            sponsoredView = view;
            return this;
        }

        public Builder setAgeView(TextView view) {
            ageView = view;
            return this;
        }

        public Builder setWarningView(TextView view) {
            warningView = view;
            return this;
        }

        public Builder setDomainView(TextView view) {
            domainView = view;
            return this;
        }

        public Builder setFeedbackView(ImageView view) {
            feedbackView = view;
            return this;
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }
}
