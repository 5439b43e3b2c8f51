// Stand-in for the Google Mobile Ads (next-gen) SDK's AppOpenAdEventCallback: the ad events of an app open ad.
package com.google.android.libraries.ads.mobile.sdk.appopen

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback

interface AppOpenAdEventCallback : AdEventCallback
