/*
 * Exposes, through d, defaultValue while no source is set, and otherwise the source's current d
 * value passed through transform. setSource first detaches the registration tied to the previous
 * source and stores the new one. It then hands AppExtensions.G a Runnable that registers the new
 * source with super.l and a MultiObserver.
 */
package androidx.camera.core.impl.utils

import androidx.camera.core.impl.MultiObserver
import androidx.lifecycle.c0_2
import androidx.lifecycle.d0_2
import androidx.lifecycle.e0_2
import androidx.lifecycle.f0
import androidx.lifecycle.g0_2
import callback.TransformCallback
import mapper.ValueMapper

open class TransformedLiveData<I, O>(
    val defaultValue: O,
    val transform: ValueMapper<I, O>
) : e0_2<O>() {
    private var source: f0<I>? = null

    fun setSource(liveDataSource: f0<I>) {
        val current = source
        if (current != null) {
            // Detach the observer registered on the previous source.
            val removed = l.b(current) as d0_2<*>?
            if (removed != null) {
                removed.g.j(removed)
            }
        }
        source = liveDataSource
        com.bumptech.glide.AppExtensions.G(Runnable {
            observeWrapped(liveDataSource)
        })
    }

    private fun observeWrapped(liveData: f0<I>) {
        super.l(liveData, MultiObserver(TransformCallback(this, 1), 1))
    }

    override fun d(): O {
        val currentLiveData: c0_2<I>? = source
        return if (currentLiveData == null) defaultValue
        else transform.apply(currentLiveData.d())
    }

    override fun <S> l(liveData: c0_2<S>, onChanged: g0_2<in S>) {
        // Because this override throws, sources in this class are registered only through
        // observeWrapped's super call.
        throw NullPointerException()
    }
}
