/*
 * Keeps, for one ad format, time limits in seconds, each mapped to the ad SDKs it covers;
 * appendConfig sets entries in place and returns this for chaining, mergeWith folds in another
 * config of the same format, and toString renders the map.
 */
package com.mibefen.sdk.configuration

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class TimeLimitConfig(val adFormat: AdFormat) {
    var timeLimitInSeconds: MutableMap<Int, List<AdSdk>> = mutableMapOf()

    private fun mergeTimeLimits(
        map1: Map<Int, List<AdSdk>>,
        map2: Map<Int, List<AdSdk>>
    ): MutableMap<Int, List<AdSdk>> {
        // Joins both maps' entries, groups them by seconds and concatenates their lists, so
        // {5=[A]} and {5=[B], 10=[A]} give {5=[A, B], 10=[A]}; duplicate SDKs under one key are
        // kept.
        return sequenceOf(map1.asSequence(), map2.asSequence()).flatten()
            .groupBy({ it.key }, { it.value })
            .mapValues { base -> base.value.flatten() }.toMutableMap()
    }

    fun appendConfig(seconds: Int, timeLimit: Array<AdSdk> = AdSdk.values()): TimeLimitConfig {
        // Replaces any list already stored under these seconds instead of adding to it. Without a
        // list (the SDK's own defaults), the limit applies to every ad SDK.
        timeLimitInSeconds[seconds] = timeLimit.toList()
        return this
    }

    fun mergeWith(
        timeLimit: TimeLimitConfig
    ): TimeLimitConfig {
        // A config for another format is ignored and this one is returned unchanged.
        if (timeLimit.adFormat != adFormat) {
            return this
        }
        timeLimitInSeconds = mergeTimeLimits(
            this.timeLimitInSeconds,
            timeLimit.timeLimitInSeconds
        )
        return this
    }

    override fun toString(): String {
        val timeLimitsString = timeLimitInSeconds.entries.joinToString(", ") { (limit, sdkList) ->
            "$limit=[${sdkList.joinToString(", ") { it.name }}]"
        }

        return "TimeLimitConfig(adFormat=$adFormat, timeLimitInSeconds={$timeLimitsString})"
    }
}
