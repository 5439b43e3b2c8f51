package app.ads

import dramerex.e7_2
import dramerex.ef2
import dramerex.ew2
import dramerex.f6_2
import dramerex.fk2
import dramerex.gn2
import dramerex.hh3
import dramerex.ho2
import dramerex.ji3
import dramerex.k03
import dramerex.k43
import dramerex.kx1
import dramerex.ld3
import dramerex.mf0
import dramerex.od3
import dramerex.rk_2
import dramerex.rp_2
import dramerex.y2_2
import dramerex.yn0

import android.app.Activity
import android.content.Context
import android.net.NetworkCapabilities
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View

import com.google.common.collect.ImmutableSet
import com.google.gson.JsonObject

import java.util.UUID
import java.util.concurrent.Executors

/**
 * An [ObjectProvider] that supplies the object selected by [kind].
 */
@Suppress("UNCHECKED_CAST")
class IndexedSupplier(@JvmField val kind: Int) : ObjectProvider {

    override fun get(): Any? = when (kind) {
        0 -> y2_2()
        1 -> rk_2()
        2 -> UUID.randomUUID().toString()
        3 -> AdNetworkAdapter2()
        4 -> 1
        5 -> Executors.newSingleThreadScheduledExecutor().also { Checks.checkProvided(it) }
        6 -> ld3
        7 -> ef2()
        8 -> hh3()
        9 -> yn0
        10 -> ew2()
        11 -> f6_2()
        12 -> fk2()
        13 -> ScopedComponent()
        14 -> ScopedService()
        15 -> od3
        16 -> gn2()
        17 -> ho2()
        18 -> {
            rp_2.a
            300000000
        }
        19 -> e7_2()
        20 -> ji3()
        21 -> {
            rp_2.a
            "0.21.0"
        }
        22 -> k43()
        23 -> ScopedStore()
        24 -> ScopedRegistry()
        25 -> kx1()
        26 -> ImmutableSet.of(
                k03("", "", Context::class.java),
                k03("", ""),
                k03("", "", NetworkCapabilities::class.java, java.lang.Long::class.java, java.lang.Long::class.java),
                k03("", "", String::class.java),
                k03("", "", View::class.java, Activity::class.java),
                k03("", "", DisplayMetrics::class.java, View::class.java),
                k03("", "", Array<Long>::class.java, Integer::class.java),
                k03("", ""),
                k03("", "", Context::class.java, Integer::class.java),
                k03("", "", Integer::class.java, Context::class.java, java.lang.Boolean::class.java),
                k03("", "", Context::class.java),
                k03("", "", Context::class.java),
                k03("", "", MotionEvent::class.java, DisplayMetrics::class.java),
                k03("", "", MotionEvent::class.java, DisplayMetrics::class.java),
            ).also { Checks.checkProvided(it) }
        27 -> JsonObject()
        28 -> mf0()
        else -> CloseGmsgHandler()
    }
}
