// Stand-in for the Google Mobile Ads (next-gen) SDK's BaseAdAssetViewContainer: the base layout of the native
// and icon ad views that holds the asset views they share. The SDK's engine is not here, so it only keeps them.
package com.google.android.libraries.ads.mobile.sdk.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

abstract class BaseAdAssetViewContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
  var headlineView: View? = null
  var iconView: View? = null
  var callToActionView: View? = null
}
