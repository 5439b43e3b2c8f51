/*
 * Holds an ordered list of surface configs and decides whether a requested list of configs fits
 * it. matchCombination gets every ordering of the held list from permute, pairs each held config
 * with one requested config, and accepts the first ordering in which every pair agrees on type,
 * size and stream use case. The held list is filled through the constructors or add before
 * matching.
 */
package androidx.camera.core.impl

import java.util.Collections

class SurfaceConfigCombination {
    @JvmField
    val mSurfaceConfigList: ArrayList<SurfaceConfig> =
        ArrayList<SurfaceConfig>()

    constructor()
    {
    }

    constructor(vararg surfaceConfigs: SurfaceConfig) {
        Collections.addAll<SurfaceConfig>(this.mSurfaceConfigList, *surfaceConfigs)
    }

    fun add(surfaceConfig: SurfaceConfig)
    {
        mSurfaceConfigList.add(surfaceConfig)
    }

    /**
     * Returns, for each position of the requested list, the held config paired with it, or null
     * when the list sizes differ or no ordering fits. With n held configs it builds all n!
     * orderings up front, so the cost grows fast with n.
     */
    fun matchCombination(surfaceConfigList: List<SurfaceConfig>): List<SurfaceConfig?>? {
        if (surfaceConfigList.isEmpty()) {
            return ArrayList<SurfaceConfig?>()
        }
        if (surfaceConfigList.size != mSurfaceConfigList.size) {
            return null
        }
        val surfaceConfigIndices: ArrayList<IntArray> =
            ArrayList<IntArray>()
        val currentIndices = IntArray(mSurfaceConfigList.size)
        permute(
            surfaceConfigIndices,
            mSurfaceConfigList.size,
            currentIndices,
            0
        )
        // Indexed by position in the requested list. It is not cleared between orderings, but a
        // fully matched ordering writes every slot, because it uses each index exactly once.
        val matchedSurfaceConfigsByList = arrayOfNulls<SurfaceConfig>(surfaceConfigList.size)
        for (surfaceConfigIndex in surfaceConfigIndices) {
            // Every config must be no larger than, and of the same type as, the one it is paired with
            var matched = true
            for (surfaceConfigListIndex in 0..<mSurfaceConfigList.size) {
                if (surfaceConfigIndex.get(surfaceConfigListIndex) >= surfaceConfigList.size) {
                    continue
                }
                val compared = mSurfaceConfigList.get(surfaceConfigListIndex)
                // Held config i is checked against requested config p[i]; for example, with
                // ordering [1, 0] the first held config is checked against the second requested
                // one.
                val surfaceConfig = surfaceConfigList.get(surfaceConfigIndex.get(surfaceConfigListIndex))
                val isSatisfied =  if (surfaceConfig.configSize.id <= compared.configSize.id &&
                    surfaceConfig.configType == compared.configType
                ) {
                    // A default stream use case matches any other one
                    if (compared.streamUseCase == StreamUseCase.DEFAULT) {
                        true
                    } else if (surfaceConfig.streamUseCase == StreamUseCase.DEFAULT) {
                        true
                    } else {
                        surfaceConfig.streamUseCase == compared.streamUseCase
                    }
                } else {
                    false
                }
                // The first failing pair ends this ordering, and slots it already wrote are left
                // for later orderings to overwrite.
                matched = matched and isSatisfied
                if (!matched) {
                    break
                }
                matchedSurfaceConfigsByList[surfaceConfigIndex.get(surfaceConfigListIndex)] =
                    mSurfaceConfigList.get(surfaceConfigListIndex)
            }
            if (matched) {
                return matchedSurfaceConfigsByList.asList()
            }
        }
        return null
    }

    companion object
    {
        /** Adds to [result] every ordering of distinct indices below [maxNum], filling [currentIndices] from [index]. */
        @JvmStatic
        fun permute(
            result: ArrayList<IntArray>,
            maxNum: Int,
            currentIndices: IntArray,
            index: Int
        ) {
            val isIndexValid = index >= currentIndices.size
            if (isIndexValid) {
                // The array is copied because currentIndices is reused and rewritten as the
                // recursion backtracks.
                result.add(currentIndices.copyOf())
                return
            }
            // Each index not already used in positions 0 to index-1 is tried in turn. For example,
            // maxNum 3 gives 6 orderings, from [0, 1, 2] through [2, 1, 0].
            for (i in 0..<maxNum) {
                var indexAccepted = true
                for (j in 0..<index) {
                    if (i == currentIndices[j]) {
                        indexAccepted = false
                        break
                    }
                }
                if (indexAccepted) {
                    currentIndices[index] = i
                    permute(result, maxNum, currentIndices, index + 1)
                }
            }
        }
    }
}
