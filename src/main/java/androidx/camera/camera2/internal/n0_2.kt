/*
 * Packs several small callback jobs into one Runnable whose branch is chosen by [g], with [h] and
 * [i] as the two captured operands that each branch casts to its own types. The jobs detach
 * capture-result listeners from shared HashSets and report a surface reset to a session error
 * listener. Others release a surface and a texture, mark a use case inactive on a camera, refresh
 * a camera id list into a future, or reset and close toggle-related state. Because the casts
 * depend on [g], the creator must pass operands that match the chosen branch, or run() throws
 * ClassCastException.
 */
package androidx.camera.camera2.internal

import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageWriter
import android.util.ArrayMap
import android.util.Log
import android.view.Surface
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import androidx.camera.core.impl.SessionConfig
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleStateManager
import java.util.concurrent.atomic.AtomicBoolean

// Runs the task selected by [g] on the objects [h] and [i].
class n0_2(@JvmField val g: Int, @JvmField val h: Any, @JvmField val i: Any) :
    Runnable {
    override fun run() {
        when (g) {
            0 -> {
                // Removes only the listener from the set held at h.b.b.
                val listener = i as Camera2CapturePipeline.ResultListener
                ((h as q_2).b.b as HashSet<Any?>).remove(listener)
            }

            1 -> {
                // The callback is removed from both the HashSet and the ArrayMap under B, so the
                // two collections stay in step.
                val callbackSet = (h as q_2).B
                val callbacks = callbackSet.b as HashSet<Any?>
                val callback = i as androidx.camera.core.impl.t_2
                callbacks.remove(callback)
                (callbackSet.c as ArrayMap<Any?, Any?>).remove(callback)
            }

            2 -> {
                val registry = h as p_2
                // Listeners whose a(result) returns true are collected in a separate set and
                // removed after the loop, because removing from the HashSet while iterating over
                // it would throw ConcurrentModificationException.
                val toRemove = HashSet<Camera2CameraControlImpl.CaptureResultListener>()
                val listeners = registry.b as HashSet<Camera2CameraControlImpl.CaptureResultListener>

                for (listener in listeners) {
                    if (listener.a(i as TotalCaptureResult)) {
                        toRemove.add(listener)
                    }
                }
                if (!toRemove.isEmpty()) {
                    listeners.removeAll(toRemove)
                }
                return
            }

            // Reports SESSION_ERROR_SURFACE_NEEDS_RESET for the config object passed in i.
            3 -> {
                (h as SessionConfig.ErrorListener).a(
                    i as androidx.camera.core.impl.i2_2,
                    SessionConfig.SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET,
                )
            }

            // Releases the Surface first and then the SurfaceTexture.
            4 -> {
                (h as Surface).release()
                (i as SurfaceTexture).release()
            }

            5 -> {
                val camera = h as i0_2
                val name = i as String
                camera.v("Use case $name INACTIVE", null)
                val attachedInfo = camera.g.i as LinkedHashMap<String, androidx.camera.core.impl.s2_2>
                if (attachedInfo.containsKey(name)) {
                    val info = attachedInfo[name]!!
                    // Clears the active flag, and the entry is kept only while its e flag is still
                    // set, so an entry with neither flag set is dropped from the map.
                    info.f = false
                    if (!info.e) {
                        attachedInfo.remove(name)
                    }
                }
                // Runs even when the name was not in the map.
                camera.L()
            }

            6 -> {
                val provider = h as j1_2
                val completer = i as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<List<androidx.camera.core.o_2>>
                try {
                    // Each id is wrapped alone in a one-element list, which yields one identifier
                    // per camera.
                    val cameraIds = provider.l.b()
                    val cameraIdentifiers = ArrayList<androidx.camera.core.o_2>(cameraIds.size)
                    for (id in cameraIds) {
                        cameraIdentifiers.add(androidx.camera.core.o_2(arrayListOf(id), null))
                    }
                    Log.d(
                        "Camera2PresenceSrc",
                        "[FetchData] Refreshed camera list: ${cameraIdentifiers.joinToString()}",
                    )
                    // On success, f gets the new list with a null error before the completer is
                    // set; on failure, f gets null with the mapped exception, so both outcomes
                    // reach f and the future.
                    provider.f(cameraIdentifiers, null)
                    completer.set(cameraIdentifiers)
                } catch (e: CameraAccessExceptionCompat) {
                    Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", e)
                    // The camera access exception is converted through
                    // CameraUnavailableExceptionHelper before it is passed to f and the completer.
                    val mappedException = CameraUnavailableExceptionHelper.createFrom(e)
                    provider.f(null, mappedException)
                    completer.setException(mappedException)
                }
            }

            7 -> (h as g2_2).e(i as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Void>)

            else -> {
                (h as androidx.camera.core.o1_2).a()
                // After h.a() runs, the toggle flag is reset to false, and the context object is
                // cast to ImageWriter and closed when it is not null.
                val toggles = i as ToggleStateManager
                (toggles.toggleStates as AtomicBoolean).set(false)
                val handler = toggles.context as ImageWriter?
                handler?.close()
            }
        }
    }
}
