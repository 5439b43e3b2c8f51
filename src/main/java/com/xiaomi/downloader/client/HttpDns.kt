/*
 * Resolves host names through the system resolver for OkHttp and logs every returned address. A
 * resolver NullPointerException is rethrown as UnknownHostException, so OkHttp treats it as an
 * ordinary lookup failure.
 */
package com.xiaomi.downloader.client

import android.util.Log
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException

class HttpDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        val addresses = try {
            InetAddress.getAllByName(hostname).toList()
        } catch (e: NullPointerException) {
            val unknownHostException = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
            unknownHostException.initCause(e)
            throw unknownHostException
        }
        addresses.forEach {
            Log.i("ValvaLor","lookup ip size = ${addresses.size}, ip = ${it.hostAddress}")
        }
        return addresses
    }
}
