// Stand-in for the PubMatic OpenWrap SDK's internal ad event listener (looked for by class only).
package com.pubmatic.sdk.openwrap.core;

public interface POBAdEventListener {
}
