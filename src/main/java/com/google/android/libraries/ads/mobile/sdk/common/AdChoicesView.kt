/*
 * A RelativeLayout subclass used as the AdChoices container; each of its four constructors only
 * passes its arguments to the matching RelativeLayout constructor.
 */
package com.google.android.libraries.ads.mobile.sdk.common

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** A [RelativeLayout] that will be used as the AdChoices container. */
class AdChoicesView : RelativeLayout {
  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int,
  ) : super(context, attrs, defStyleAttr)

  constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int,
    defStyleRes: Int,
  ) : super(context, attrs, defStyleAttr, defStyleRes)
}
