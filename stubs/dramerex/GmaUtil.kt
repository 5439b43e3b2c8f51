// Stand-in for the Google Mobile Ads SDK's GmaUtil: the device ID that test-device lists hold
// (the upper-case MD5 of the device's ANDROID_ID).
package dramerex

import android.content.Context
import android.provider.Settings
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale

object GmaUtil {
  val deviceIdProvider = DeviceIdProvider()

  class DeviceIdProvider {
    fun getDeviceId(context: Context): String {
      val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
      val digest = MessageDigest.getInstance("MD5").digest(androidId.toByteArray())
      return String.format(Locale.US, "%032X", BigInteger(1, digest))
    }
  }
}
