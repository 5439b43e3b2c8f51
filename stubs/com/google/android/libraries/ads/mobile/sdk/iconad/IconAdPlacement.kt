// Stand-in for the Google Mobile Ads (next-gen) SDK's IconAdPlacement: where an icon ad is shown.
package com.google.android.libraries.ads.mobile.sdk.iconad

enum class IconAdPlacement {
  UNSPECIFIED,
}
