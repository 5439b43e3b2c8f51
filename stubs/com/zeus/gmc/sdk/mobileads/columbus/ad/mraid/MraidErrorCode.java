// Stand-in for the Columbus ad SDK's MRAID error code, which an MRAID listener is handed when the web
// view's render process is gone. The MRAID controller stand-in renders nothing, so it reports none.
package com.zeus.gmc.sdk.mobileads.columbus.ad.mraid;

public enum MraidErrorCode {
}
