/*
 * Keeps a private, full-size inner FrameLayout among this view's children and, through the add,
 * bring-to-front, remove and remove-all overrides, keeps it attached and drawn above the other
 * children. Asset views are stored and read by string key through a NativeAdViewContainer built
 * from this view and that inner layout. destroy tears that container down a single time, under the
 * container's lock.
 */
package com.google.android.libraries.ads.mobile.sdk.common

import dramerex.NativeAdViewContainer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/** A base view container for asset views. */
public abstract class BaseAdAssetViewContainer : FrameLayout {

  private val innerLayout = createLayout(context)

  /**
   * Declared after innerLayout so the container gets the already created layout; reordering these
   * two would hand it an unset value.
   */
  public val nativeAdViewContainer = NativeAdViewContainer(this, innerLayout)

  public constructor(context: Context) : super(context)

  public constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  public constructor(
      context: Context,
      attrs: AttributeSet,
      defStyleAttr: Int,
  ) : super(context, attrs, defStyleAttr)

  public constructor(
      context: Context,
      attrs: AttributeSet,
      defStyleAttr: Int,
      defStyleRes: Int,
  ) : super(
      context,
      attrs,
      defStyleAttr,
      defStyleRes,
  )

  /**
   * Creates a layout sized to fill this container and attaches it to this container as a side
   * effect, so no caller has to add it.
   */
  private fun createLayout(context: Context): FrameLayout {
    return FrameLayout(context).apply {
      layoutParams =
          LayoutParams(
              /* width= */ LayoutParams.MATCH_PARENT,
              /* height= */ LayoutParams.MATCH_PARENT,
          )
      this@BaseAdAssetViewContainer.addView(this)
    }
  }

  /** @suppress */
  override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
    super.addView(child, index, params)
    // Moves innerLayout back to the last child position after every add, so it draws above the
    // child just added.
    super.bringChildToFront(innerLayout)
  }

  /** @suppress */
  override fun bringChildToFront(child: View?) {
    super.bringChildToFront(child)
    // Skips the second call when innerLayout itself was the one brought forward.
    if (innerLayout != child) {
      super.bringChildToFront(innerLayout)
    }
  }

  /** Releases the registered native ad and removes traces of the ad from this ad view. */
  public fun destroy() {
    val container = nativeAdViewContainer
    // The lock serializes concurrent destroy calls, and the isDestroyed check makes only the first
    // one clean up while later calls do nothing.
    synchronized(container) {
      if (!container.isDestroyed.get()) {
        // Unregisters before nativeAd is cleared, since clearing it first would lose the ad to
        // unregister.
        container.nativeAd?.let { container.unregister(it) }
        container.nativeAd = null
        container.containerView?.setOnClickListener(null)
        container.containerView?.setOnTouchListener(null)
        container.assetViews.clear()
        container.containerView?.removeAllViews()
        container.innerView?.removeAllViews()
        container.viewState = null
        container.containerView = null
        container.innerView = null
        container.isDestroyed.set(true)
        container.sessionState = null
      }
    }
  }

  /** Gets the native ad choices view. */
  public var adChoicesView: AdChoicesView?
    get() = nativeAdViewContainer.getAssetView("3011") as? AdChoicesView
    set(view) {
      // Getter and setter share one key, and the getter's safe cast returns null when the stored
      // view is not an AdChoicesView.
      nativeAdViewContainer.setAssetView(view, "3011")
    }

  /** Gets the native ad view's call to action view. */
  public var callToActionView: View?
    get() = nativeAdViewContainer.getAssetView("3002")
    set(view) {
      nativeAdViewContainer.setAssetView(view, "3002")
    }

  public var headlineView: View?
    /** Gets the native ad view's headline view. */
    get() = nativeAdViewContainer.getAssetView("3001")
    set(view) {
      nativeAdViewContainer.setAssetView(view, "3001")
    }

  public var iconView: View?
    /** Gets the native ad view's icon view. */
    get() = nativeAdViewContainer.getAssetView("3003")
    set(view) {
      nativeAdViewContainer.setAssetView(view, "3003")
    }

  public var starRatingView: View?
    /** Gets the native ad view's star rating view. */
    get() = nativeAdViewContainer.getAssetView("3009")
    set(view) {
      nativeAdViewContainer.setAssetView(view, "3009")
    }

  /** @suppress */
  override fun removeAllViews() {
    super.removeAllViews()
    // Re-adds innerLayout right after clearing, so removing all views never leaves the container
    // without it.
    super.addView(innerLayout)
  }

  /** @suppress */
  override fun removeView(child: View?) {
    // Removing innerLayout through removeView is silently ignored.
    if (innerLayout == child) {
      return
    }
    super.removeView(child)
  }
}
