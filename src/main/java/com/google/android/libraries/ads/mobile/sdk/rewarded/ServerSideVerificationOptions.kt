package com.google.android.libraries.ads.mobile.sdk.rewarded

/**
 * This class is used to set custom data to be verified and passed through in a server-to-server
 * callback.
 */
class ServerSideVerificationOptions(val userId: String, val customData: String)
