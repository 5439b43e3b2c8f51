// Stand-in for the Columbus SDK's video-cache events: smart (targeted) preloads, the player's own caching and
// idle (background) caching starting and ending, as SmartCacheManager.handleEvent switches on them.
package com.zeus.gmc.sdk.mobileads.columbus.media3.smart;

public enum CacheEvent {
    SMART_CACHE_STARTED,
    SMART_CACHE_COMPLETED,
    PLAYER_CACHE_STARTED,
    PLAYER_CACHE_COMPLETED,
    IDEL_CACHE_STARTED,
    IDEL_CACHE_COMPLETED
}
