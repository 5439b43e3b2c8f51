// Stand-in for the Columbus SDK's AdDisclaimer bean: the disclaimer an ad record carries (the video ad hands it on).
package com.zeus.gmc.sdk.mobileads.columbus.common;

public class AdDisclaimer {
}
