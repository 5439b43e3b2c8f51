/*
 * Shows the locally stored native ad as an interstitial page tied to the hosting activity. It
 * reads the ad and broadcast id from the activity-scoped LocalAdViewModel. It fills the icon,
 * texts, media and call-to-action, registers them with the ad for clicks, and adds a privacy
 * badge. Depending on the style the config cache gives for the ad, it runs either a looping shine
 * sweep or a looping finger-swipe hint whose touch point sets off ripple and fade effects. The
 * close button finishes the activity, and onDestroy sends a dismiss broadcast, unregisters the ad
 * and cancels every animation that was started.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.PrivacyInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.internal.broadcast.BroadcastSender;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.PrivacyViewFactory;
import com.zeus.gmc.sdk.mobileads.columbus.internal.listener.BitmapLoadListener;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.zeus.gmc.sdk.mobileads.columbus.remote.ConfigCache;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.ArrayList;

public class LocalInterstitialFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "ColumbusLocalAdActivity";
    // Local ad styles returned by the remote config
    private static final int STYLE_FLASH = 1;
    private static final int STYLE_FINGER = 2;

    private ImageView iconView;
    private TextView titleView;
    private TextView bodyView;
    private TextView ctaText;
    private LinearLayout ctaLayout;
    private View flashView;
    private View fingerView;
    private ImageView closeButton;
    private MediaView mediaView;
    private FrameLayout clickView;
    private View middleView;
    private View outerView;
    private FrameLayout privacyContainer;
    private RelativeLayout backgroundView;

    private LocalAdViewModel viewModel;

    /**
     * Kept in fields so onDestroy can cancel whichever ones were started; each stays null until
     * its start method runs.
     */
    private TranslateAnimation flashAnimation;
    private AnimationSet fingerAnimation;
    private AnimationSet middleAnimation;
    private AnimationSet outerAnimation;
    private AlphaAnimation fadeOutAnimation;

    /**
     * Passes taps on the privacy badge to the ad, which needs the activity. Taps are ignored once
     * the ad or the activity is gone.
     */
    private final View.OnClickListener privacyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (viewModel.getNativeAd() == null || getActivity() == null) {
                return;
            }

            viewModel.getNativeAd().handlePrivacyClick(getActivity());
        }
    };

    public static LocalInterstitialFragment newInstance() {
        LocalInterstitialFragment fragment = new LocalInterstitialFragment();
        // The arguments bundle stays empty because all data comes from the shared ViewModel.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this returns the same instance the activity and its other
        // fragments use, including whatever parseIntent stored in it.
        viewModel = (LocalAdViewModel) new ViewModelProvider(requireActivity()).get(LocalAdViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.columbus_local_inter_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * All views are looked up first because bindAdViews, showPrivacyView and applyLocalStyle read
     * these fields.
     */
    private void initViews(View view) {
        iconView = view.findViewById(R.id.columbus_local_icon);
        titleView = view.findViewById(R.id.columbus_local_title);
        bodyView = view.findViewById(R.id.columbus_local_summary);
        mediaView = view.findViewById(R.id.columbus_local_img);
        ctaText = view.findViewById(R.id.columbus_local_cta_des);
        ctaLayout = view.findViewById(R.id.columbus_local_cta);
        closeButton = view.findViewById(R.id.columbus_local_close);
        backgroundView = view.findViewById(R.id.columbus_local_bg);
        flashView = view.findViewById(R.id.columbus_local_flash);
        fingerView = view.findViewById(R.id.columbus_local_finger);
        clickView = view.findViewById(R.id.columbus_local_click);
        middleView = view.findViewById(R.id.columbus_local_middle);
        outerView = view.findViewById(R.id.columbus_local_outer);
        privacyContainer = view.findViewById(R.id.columbus_local_ad_token);

        closeButton.setOnClickListener(this);

        bindAdViews();
        showPrivacyView();
        applyLocalStyle();
    }

    private void bindAdViews() {
        // Without an ad there is nothing to show, so the hosting activity is closed.
        if (viewModel.getNativeAd() == null && getActivity() != null) {
            getActivity().finish();
            return;
        }

        viewModel.getNativeAd().setIcon(iconView);
        titleView.setText(viewModel.getNativeAd().getAdTitle());
        bodyView.setText(viewModel.getNativeAd().getAdBody());
        mediaView.setNativeAd(viewModel.getNativeAd());

        ctaText.setText(viewModel.getNativeAd().getAdCallToAction());
        ctaLayout.setTag(101);
        // These five views become the ad's click targets when registered below. The close button
        // is left out so that its own listener handles it.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(iconView);
        clickableViews.add(titleView);
        clickableViews.add(bodyView);
        clickableViews.add(mediaView);
        clickableViews.add(ctaLayout);

        // Once the media image has loaded, it is reused as the page background. Posting to the UI
        // handler runs the update on that handler's thread whichever thread the callback arrives
        // on.
        mediaView.setBitmapLoadListener(new BitmapLoadListener() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }

                GlobalHolder.getUIHandler().post(new LoggingRunnable(TAG, "show bg") {
                    @Override
                    public void execute() throws Exception {
                        backgroundView.setBackground(new BitmapDrawable(LocalInterstitialFragment.this.getResources(), bitmap));
                    }
                });
            }
        });

        // backgroundView is passed as the ad's root view, with the list above as its clickable
        // children.
        viewModel.getNativeAd().registerViewForInteraction(backgroundView, clickableViews);
    }

    private void startFlashAnimation() {
        if (flashView == null) {
            return;
        }

        flashView.setVisibility(View.VISIBLE);
        // The sweep crosses the full screen width. With a 1080 px width it moves from -1080 to
        // 1080 in left-to-right layouts and from 1080 to -1080 in right-to-left ones, once every
        // 1300 ms, without end.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float width = metrics.widthPixels;
        if (!AndroidUtils.isRTL(getContext())) {
            width = -width;
        }
        flashAnimation = new TranslateAnimation(width, -width, 0, 0);
        flashAnimation.setDuration(1300);
        flashAnimation.setRepeatCount(Animation.INFINITE);
        if (flashView.getVisibility() == View.VISIBLE) {
            flashView.startAnimation(flashAnimation);
        }
    }

    private void startFingerAnimation() {
        if (fingerView == null) {
            return;
        }

        fingerView.setVisibility(View.VISIBLE);
        // Horizontal swipe distance in pixels, negated for right-to-left layouts so the finger
        // moves in from the other side.
        float swipeDis = 40;
        if (AndroidUtils.isRTL(getContext())) {
            swipeDis = -swipeDis;
        }

        fingerAnimation = buildFingerAnimation(swipeDis);
        fingerAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restart the finger swipe so it loops
                fingerView.post(new Runnable() {
                    @Override
                    public void run() {
                        fingerView.startAnimation(fingerAnimation);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        if (fingerView.getVisibility() == View.VISIBLE) {
            fingerView.startAnimation(fingerAnimation);
        }
    }

    @NonNull
    private AnimationSet buildFingerAnimation(final float swipeDis) {
        TranslateAnimation animation1 = new TranslateAnimation(swipeDis, 0, 40, 0);
        animation1.setDuration(1000);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startMiddleAnimation();
                startOuterAnimation();
                fadeOutClick();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        TranslateAnimation animation2 = new TranslateAnimation(0, swipeDis, 0, 40);
        animation2.setDuration(1000);
        animation2.setStartOffset(1000);

        // false lets each child keep its own interpolator instead of sharing the set's.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animation1);
        animationSet.addAnimation(animation2);
        return animationSet;
    }

    /**
     * Fades the click marker from opaque to transparent over 200 ms after a 600 ms delay, so it
     * vanishes as the 600 ms ripples end. It then removes the marker from layout.
     */
    private void fadeOutClick() {
        if (clickView == null) {
            return;
        }
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(200);
        fadeOutAnimation.setStartOffset(600);
        clickView.startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clickView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Makes the click marker visible again on each cycle, since fadeOutClick leaves it GONE. It
     * then grows the middle ring from 1x to 1.6x around its center while fading it to half opacity
     * over 600 ms.
     */
    private void startMiddleAnimation() {
        if (clickView == null) {
            return;
        }

        clickView.setVisibility(View.VISIBLE);
        middleAnimation = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1, 1.6f, 1, 1.6f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(1, 0.5f);
        scale.setDuration(600);
        // The set's duration is pushed to its children, so the alpha change also lasts 600 ms.
        middleAnimation.setDuration(600);
        middleAnimation.addAnimation(scale);
        middleAnimation.addAnimation(alpha);

        if (middleView != null) {
            middleView.startAnimation(middleAnimation);
        }
    }

    /**
     * The outer ring picks up at the scale where the middle ring ends, growing from 1.6x to 2.2x
     * over the same 600 ms with the same fade.
     */
    private void startOuterAnimation() {
        outerAnimation = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1.6f, 2.2f, 1.6f, 2.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(1, 0.5f);
        scale.setDuration(600);
        outerAnimation.setDuration(600);
        outerAnimation.addAnimation(scale);
        outerAnimation.addAnimation(alpha);

        if (outerView != null) {
            outerView.startAnimation(outerAnimation);
        }
    }

    /**
     * Looks up the style stored for this ad's local config key. A value of 1 runs the shine sweep,
     * 2 runs the finger hint, and any other value leaves the page static. Exceptions are logged so
     * a config problem does not stop the page from showing.
     */
    private void applyLocalStyle() {
        if (viewModel.getNativeAd() == null) {
            return;
        }

        try {
            int styleResource = ConfigCache.getInstance().getLocalConfigStyle(viewModel.getNativeAd().getLocalConfigKey());
            MLog.d(TAG, "local ad style : " + styleResource);
            if (styleResource == STYLE_FLASH) {
                startFlashAnimation();
            }

            if (styleResource == STYLE_FINGER) {
                startFingerAnimation();
            }
        } catch (Exception e) {
            MLog.e(TAG, "error : ", e);
        }
    }

    /**
     * Builds the privacy badge from the ad's token, advertiser URL and ad-choice URL and makes it
     * the container's only child. The view is detached from any earlier parent first because a
     * view can have only one parent.
     */
    private void showPrivacyView() {
        if (privacyContainer == null || viewModel.getNativeAd() == null) {
            return;
        }

        try {
            PrivacyInfo privacyInfo = new PrivacyInfo();
            privacyInfo.token = viewModel.getNativeAd().getPrivacyToken();
            privacyInfo.advertiserInfo = viewModel.getNativeAd().getPrivacyUrl();
            privacyInfo.adChoiceClickUrl = viewModel.getNativeAd().getAdChoiceClickUrl();
            View view = PrivacyViewFactory.createPrivacyView(getContext(), privacyInfo, null, privacyClickListener,
                    viewModel.getNativeAd().getAdSource(), false, 0);
            privacyContainer.removeAllViews();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            privacyContainer.addView(view);
        } catch (Exception e) {
            MLog.e(TAG, "showPrivacyView error ", e);
        }
    }

    /**
     * Only the close button is registered with this listener, and it finishes the whole activity,
     * not just this fragment.
     */
    @Override
    public void onClick(View view) {
        if (view == null || view != closeButton) {
            return;
        }

        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // The dismiss event is sent on every destroy of the fragment, whatever caused it, unless
        // there is no context or no broadcast id.
        reportEvent(getContext(), viewModel.getBroadcastId(), "com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.dismiss");
        if (mediaView != null) {
            // Clearing the listener stops a bitmap that loads late from setting the background of
            // a destroyed page.
            mediaView.setBitmapLoadListener(null);
        }
        if (viewModel.getNativeAd() != null) {
            viewModel.getNativeAd().unregisterView();
        }

        if (flashAnimation != null) {
            flashAnimation.cancel();
            flashAnimation = null;
        }

        if (fingerAnimation != null) {
            fingerAnimation.cancel();
            fingerAnimation = null;
        }

        if (middleAnimation != null) {
            middleAnimation.cancel();
            middleAnimation = null;
        }

        if (outerAnimation != null) {
            outerAnimation.cancel();
            outerAnimation = null;
        }

        if (fadeOutAnimation != null) {
            fadeOutAnimation.cancel();
            fadeOutAnimation = null;
        }
        super.onDestroy();
    }

    /**
     * Sends the event for the given broadcast id. A null id means the launching Intent had none,
     * so nothing is sent.
     */
    private void reportEvent(Context context, Long broadcastId, @NonNull String event) {
        if (context == null || broadcastId == null) {
            return;
        }

        BroadcastSender.send(context, broadcastId, event);
    }

}
