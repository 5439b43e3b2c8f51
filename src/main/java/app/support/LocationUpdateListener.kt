/*
 * Saves each location fix as text preferences keyed by region and fires an optional one-shot
 * callback. onLocationChanged writes latitude and longitude through PrefHelpers. It then checks
 * the AtomicBoolean held in the caller-supplied Ref, so the callback runs until that flag becomes
 * true; the caller owns the flag and may share it. The status and provider callbacks do nothing
 * beyond MethodRecorder bookkeeping.
 */
package app.support

import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import app.util4.DeviceUtils2
import app.util4.Logger2
import com.bumptech.glide.PrefHelpers
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class LocationUpdateListener(
    val onLocationAvailable: (() -> Unit)?,
    val fetchDone: Ref.ObjectRef<AtomicBoolean?>
) : LocationListener {
    override fun onLocationChanged(location: Location) {
        MethodRecorder.i(5635)
        val latitude = location.latitude
        val longitude = location.longitude
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("LocationUtils", "permission accept，latitude：$latitude, longitude：$longitude")
        }
        // Coordinates are stored as Double.toString text, e.g. 12.5 becomes "12.5", under keys
        // suffixed with getRegion(). Each region keeps its own pair, and each new fix overwrites
        // the previous one.
        val latitudeValue = latitude.toString()
        MethodRecorder.i(5661)
        PrefHelpers.putString("location_latitude_" + DeviceUtils2.getRegion(), latitudeValue)
        MethodRecorder.o(5661)
        val longitudeValue = longitude.toString()
        MethodRecorder.i(5660)
        PrefHelpers.putString("location_longitude_" + DeviceUtils2.getRegion(), longitudeValue)
        MethodRecorder.o(5660)
        // With no callback the flag is never read. Otherwise fetchDone.element must be non-null or
        // !! throws, and because the callback runs before the flag is set, a throwing callback
        // leaves the flag false.
        onLocationAvailable?.let {
            if (!fetchDone.element!!.get()) {
                it.invoke()
                fetchDone.element!!.set(true)
            }
        }
        MethodRecorder.o(5635)
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        MethodRecorder.i(5636)
        MethodRecorder.o(5636)
    }

    override fun onProviderEnabled(provider: String) {
        MethodRecorder.i(5637)
        MethodRecorder.o(5637)
    }

    override fun onProviderDisabled(provider: String) {
        MethodRecorder.i(5638)
        MethodRecorder.o(5638)
    }
}
