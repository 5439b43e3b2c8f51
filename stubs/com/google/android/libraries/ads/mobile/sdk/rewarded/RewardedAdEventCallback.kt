// Stand-in for the Google Mobile Ads (next-gen) SDK's RewardedAdEventCallback: the ad events of a rewarded ad.
package com.google.android.libraries.ads.mobile.sdk.rewarded

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback

interface RewardedAdEventCallback : AdEventCallback
