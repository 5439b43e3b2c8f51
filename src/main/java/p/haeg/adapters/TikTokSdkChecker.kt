package p.haeg.adapters

object TikTokSdkChecker {
    // Only these ad type codes are handled, and only when the SDK class is present
    fun isSupportedAdType(adType: Int): Boolean {
        // The class check runs first, so the codes are never tested when the SDK is absent.
        return ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.TTAdConstant")
                && (
                adType == 5 ||
                        adType == 15 ||
                        adType == 50
                )
    }
}
