/*
 * Each get() call returns an object chosen by index. Index 0 gives a Gson instance with
 * AndroidBundleTypeAdapterFactory registered, index 2 gives the integer 1, and indexes 1 and 3 to
 * 10 each create a new instance of one class.
 */
package app.ads

import dramerex.gl3
import dramerex.nm1
import dramerex.p23
import dramerex.pe0
import dramerex.xv

import com.google.android.libraries.ads.mobile.sdk.internal.util.AndroidBundleTypeAdapterFactory
import com.google.gson.GsonBuilder

/**
 * Supplies a new dependency instance chosen by [index].
 */
class DependencyFactory(val index: Int) : ObjectProvider {
  override fun get(): Any {
    when (index) {
      0 -> {
        return GsonBuilder()
            .registerTypeAdapterFactory(AndroidBundleTypeAdapterFactory()).create()
      }
      1 -> {
        return nm1()
      }
      2 -> {
        return 1
      }
      3 -> {
        return pe0()
      }
      4 -> {
        return gl3()
      }
      5 -> {
        return CommandHandler()
      }
      6 -> {
        return SettingsProvider()
      }
      7 -> {
        return p23()
      }
      8 -> {
        return EmptyHolder()
      }
      9 -> {
        return ConfigProvider()
      }
      10 -> {
        return AdapterFactory()
      }
      else -> {}
    }
    // Any index outside 0 to 10 passes through the empty else branch and gets a new xv.
    return xv()
  }
}
