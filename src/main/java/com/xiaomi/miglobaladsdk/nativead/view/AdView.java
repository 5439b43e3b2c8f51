package com.xiaomi.miglobaladsdk.nativead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdManagerInternal;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import app.util4.Logger2;
import app.util7.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * AdView is a simple view used for displaying native ads.
 */
public class AdView extends FrameLayout {
  /**
   * Holds every ad passed to setNative or addAds so that destroy() can release them. It is null
   * after destroy(), so setNative and addAds are only valid before it.
   */
  private List adList = new ArrayList<>();
  private IOnAdEventListener eventListener;
  private IOnAdRefreshListener refreshListener;
  private NativeAdManagerInternal nativeManager;

  public AdView(@NonNull Context context) {
    super(context);
  }

  public AdView(@NonNull Context context,
                @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public AdView(@NonNull Context context,
                @Nullable AttributeSet attrs,
                int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Sets the internal manager that {@link #refreshAdView()} uses to build the new view.
   *
   * @param managerInternal underlying implement
   */
  public void setNativeMangerInternal(NativeAdManagerInternal managerInternal) {
    this.nativeManager = managerInternal;
  }

  /**
   * Register an event listener for this view, make sure the delegate can be reached
   * in AdView so that you can get notified when some events happen
   * like disliking an ad.
   *
   * @param eventListener dislike event for instance
   */
  public void setOnAdEventListener(IOnAdEventListener eventListener) {
    this.eventListener = eventListener;
  }

  /**
   * Used to listen ad refresh events.
   *
   * @param refreshListener refresh condition
   */
  public void setOnAdRefreshListener(IOnAdRefreshListener refreshListener) {
    this.refreshListener = refreshListener;
  }

  public void setNative(INativeAd nativeAd) {
    if (nativeAd == null) {
      return;
    }
    this.adList.add(nativeAd);
    // eventListener is read when the dislike happens, so a listener set after this call still gets
    // notified. Only the feed value reaches it; the ad is dropped.
    nativeAd.setOnAdDislikedListener(new INativeAd.IOnAdDislikedListener() {
      @Override
      public void onAdDisliked(INativeAd ad, int feed) {
        if (eventListener != null) {
          eventListener.onAdDisliked(feed);
        }
      }
    });
  }

  public void addAds(List ads) {
    if (AppUtils.isCollectionEmpty(ads)) {
      return;
    }
    adList.addAll(ads);
    // Every element is treated as an INativeAd and gets the same dislike forwarding as setNative.
    for (INativeAd ad : (List<INativeAd>) ads) {
      ad.setOnAdDislikedListener(new INativeAd.IOnAdDislikedListener() {
        @Override
        public void onAdDisliked(INativeAd ad, int feed) {
          if (eventListener != null) {
            eventListener.onAdDisliked(feed);
          }
        }
      });
    }
  }


  /**
   * Mainly release resources
   */
  public void destroy() {
    Logger2.log("AdView", "destroy");
    if (eventListener != null) {
      eventListener = null;
    }
    if (!AppUtils.isCollectionEmpty(adList)) {
      for (INativeAd nativeAd : (List<INativeAd>) adList) {
        // Clears every listener on the ad and unregisters its view, so the ad no longer calls back
        // into this view.
        releaseAd(nativeAd);
      }
    }

    adList = null;
  }

  private void releaseAd(INativeAd nativeAd) {
    nativeAd.setAdOnClickListener(null);
    nativeAd.setBannerClosedListener(null);
    nativeAd.setImpressionListener(null);
    nativeAd.setOnAdDislikedListener(null);
    nativeAd.setOnAdCompletedListener(null);
    nativeAd.setOnAdRewardedListener(null);
    nativeAd.setOnAdDismissedListener(null);
    nativeAd.unregisterView();
  }

  public void onOptimalAdComing() {
    if (this.refreshListener != null) {
      refreshListener.OnOptimalAdComing();
    }
  }

  public void refreshAdView() {
    // setNativeMangerInternal must have been called first, since nativeManager is used without a
    // null check.
    View view = this.nativeManager.fillAdView(this);
    if (view != null) {
      // The content is replaced only when something is already shown. An empty AdView, or a null
      // view from the manager, leaves the children unchanged.
      if (this.getChildCount() > 0) {
        this.removeAllViews();
        this.addView(view);
      }
    }
  }

  /**
   * Interface used to monitor events occurred on the ad view.
   */
  public interface IOnAdEventListener {
    /**
     * Notifies publishers when a dislike event happened.
     *
     * @param feedBackToPublisher feedBackToPublisher
     */
    void onAdDisliked(int feedBackToPublisher);
  }

  public interface IOnAdRefreshListener {
    void OnOptimalAdComing();
  }
}
