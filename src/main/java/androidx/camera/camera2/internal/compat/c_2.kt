/*
 * Abstract base that keeps an int tag `a` and one untyped slot `b_4`, and every method reads that
 * slot by casting it to the type it expects. Each constructor fills the slot with a different
 * object, such as codec capabilities, a camera device, the camera manager or an image view, and
 * sets a matching tag. Subclasses override the empty hooks (A, B, G, p, w, z and others). `r`
 * replaces the slot with a soft-cached value built by `p`, and `n` replaces it with a found child
 * view. Callers must only use the methods that match what the slot holds, because a mismatch
 * throws ClassCastException.
 */
package androidx.camera.camera2.internal.compat

import android.content.Context
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.media.MediaCodecInfo
import android.view.View
import android.widget.ImageView
import androidx.camera.video.internal.encoder.InvalidConfigException
import com.mi.globalminusscreen.service.health.dialog.CommonDialog
import com.mi.globalminusscreen.service.health.dialog.DialogParams
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2
import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers
import app.kotlin.collections.SearchHelpers
import java.lang.ref.SoftReference
import java.util.Arrays
import java.util.Objects

abstract class c_2 {
    /**
     * Set exactly once per constructor: 0 for a CameraDevice, 1 for CameraManager, 2 for codec
     * capabilities and 10 for an ImageView, otherwise the caller's value; toString treats 3 as a
     * list.
     */
    @JvmField
    val a: Int

    /**
     * Its runtime type is whatever was written last, by a constructor, by `r` (a SoftReference) or
     * by `n` (a View).
     */
    @JvmField
    var b_4: Any? = null

    constructor(value: Any?, type: Int) {
        a = type
        b_4 = value
    }

    constructor(view: ImageView) {
        a = 10
        b_4 = view
    }

    /**
     * Only the tag is set here; for 6, 9 and any other value the slot is left null.
     */
    constructor(type: Int) {
        a = type
        when (type) {
            6 -> {
            }
            9 -> b_4 = null
        }
    }

    @Throws(InvalidConfigException::class)
    constructor(info: MediaCodecInfo, mimeType: String?) {
        a = 2
        // The RuntimeException from an unsupported mime type and the NullPointerException from
        // requireNonNull are both rethrown as InvalidConfigException.
        try {
            val capabilities = info.getCapabilitiesForType(mimeType)
            Objects.requireNonNull(capabilities)
            b_4 = capabilities
        } catch (e: RuntimeException) {
            throw InvalidConfigException("Unable to get CodecCapabilities for mime: $mimeType", e)
        }
    }

    constructor(cameraDevice: CameraDevice, ignored: ImageLoadHelpers?) {
        a = 0
        b_4 = cameraDevice
    }

    constructor(context: Context, ignored: SearchHelpers?) {
        a = 1
        // The nullable cast stores null instead of throwing if the service is unavailable.
        b_4 = context.getSystemService("camera") as CameraManager?
    }

    open fun A() {
    }

    open fun B() {
    }

    open fun C(): DialogParams {
        // Throws NullPointerException with this message when the slot is still null.
        return Objects.requireNonNull<DialogParams>(b_4 as DialogParams?, "set dialog params first")
    }

    open fun D(): c_2 {
        return this
    }

    open fun F(visibility: Int) {
        val view = b_4 as View?
        if (view != null) {
            view.visibility = visibility
        }
    }

    open fun G(value: Any?, context: Context) {
    }

    /**
     * A null root returns null and leaves the slot untouched; otherwise the child, possibly null,
     * is stored before `z` runs.
     */
    open fun n(id: Int, view: View?): View? {
        if (view == null) {
            return null
        } else {
            try {
                val child = view.findViewById<View>(id)
                b_4 = child
                z()
            } catch (e: Exception) {
                Logger2.w("IncludeHost", "attach failed", e)
            }
            // After a logged exception this returns whatever the slot holds at that moment.
            return b_4 as View?
        }
    }

    open fun o(): CommonDialog<*> {
        // The base `w` throws, so only subclasses that override it get as far as reading the
        // params.
        val dialog = w()
        val params = C()
        MethodRecorder.i(11648)
        dialog.params = params
        MethodRecorder.o(11648)

        return dialog
    }

    open fun p(context: Context): Any? {
        return null
    }

    open fun q(id: Int): View? {
        val view = b_4 as View? ?: return null
        return view.findViewById<View>(id)
    }

    open fun r(context: Context): Any? {
        // The lock makes concurrent callers share a single `p` result instead of building it
        // twice.
        synchronized(this) {
            var valueRef = b_4 as SoftReference<Any?>?
            var cachedValue = valueRef?.get()

            if (cachedValue != null) {
                G(cachedValue, context)
            } else {
                // Reached on the first call or after the garbage collector cleared the reference;
                // a null from `p` means the next call builds again.
                cachedValue = p(context)
                valueRef = SoftReference<Any?>(cachedValue)
                b_4 = valueRef
            }
            return cachedValue
        }
    }

    open fun s(): Context? {
        return when (val value: Any? = this.b_4) {
            null -> null
            else -> (value as View).getContext()
        }
    }

    open fun t(): Long {
        return 0L
    }

    /**
     * With tag 3, a list [1, 2] gives "values=[1, 2]", and an empty list gives "".
     */
    override fun toString(): String {
        if (a == 3) {
            return StringBuilder().let {
                val list = b_4 as List<*>
                if (!list.isEmpty()) {
                    it.append("values=").append(Arrays.toString(list.toTypedArray()))
                }
                it.toString()
            }
        } else {
            return super.toString()
        }
    }

    open fun u(): Boolean {
        return false
    }

    open fun v(): c_2 {
        return this
    }

    // Only the dialog builders build a dialog; they override this.
    open fun w(): CommonDialog<*> {
        throw UnsupportedOperationException()
    }

    open fun x(): Boolean {
        return false
    }

    open fun z() {
    }

    companion object {
        @JvmStatic
        fun E(sb: StringBuilder?) {
            // Clears the builder in place; a null builder is ignored.
            sb?.delete(0, sb.length)
        }
    }
}
