// Stand-in for Mintegral's InterVideoOutListener (its internal video-ad listener, found on the ad activity and closed by reflection).
package com.mbridge.msdk.videocommon.listener;

public interface InterVideoOutListener {
}
