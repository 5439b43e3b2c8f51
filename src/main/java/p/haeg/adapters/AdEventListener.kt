/*
 * Event callback in three overloads: bare, key and value, or a weak activity reference.
 */
package p.haeg.adapters

import android.app.Activity
import java.lang.ref.WeakReference

interface AdEventListener {
    fun onAdEvent()
    fun onAdEvent(key: String, value: String)
    fun onAdEvent(activityRef: WeakReference<Activity>)
}
