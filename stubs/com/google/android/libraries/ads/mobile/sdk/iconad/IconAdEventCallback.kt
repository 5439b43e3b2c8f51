// Stand-in for the Google Mobile Ads (next-gen) SDK's IconAdEventCallback: the ad events of an icon ad.
package com.google.android.libraries.ads.mobile.sdk.iconad

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback

interface IconAdEventCallback : AdEventCallback
