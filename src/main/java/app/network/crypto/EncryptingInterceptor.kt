package app.network.crypto

import android.text.TextUtils
import android.util.Base64

import com.fasterxml.jackson.annotation.c_2

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import java.security.interfaces.RSAPublicKey
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.SSLSocket

import kt.e_2
import kt.f_2

import app.bridge.MultiTypeHolder

import app.ai.AiFileRequest

import okhttp3.a0_2
import okhttp3.b0
import okhttp3.i0_2
import okhttp3.j0_2
import okhttp3.n0_2
import okhttp3.p0_2
import okhttp3.s0_2
import okhttp3.w_2
import okhttp3.y_2

import okio.g_2
import okio.q_2

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import app.util8.CompositeHelper

import app.wrapper.ObjectHolder

import vl.CryptoKeyHolder

class EncryptingInterceptor : b0 {
    val mode: Int
    val hostSuffixes: ArrayList<String>?
    val sensitiveHeaderNames: Array<String>?

    constructor(encryptionOptions: AiFileRequest) {
        mode = 1
        hostSuffixes = encryptionOptions.payload as ArrayList<String>?
        sensitiveHeaderNames = encryptionOptions.holder as Array<String>?
    }

    constructor(holder: MultiTypeHolder) {
        mode = 0
        hostSuffixes = holder.target as ArrayList<String>?
        sensitiveHeaderNames = holder.state as Array<String>?
    }

    companion object {
        @JvmStatic
        fun proceedStrippingFlags(chain: e_2, request: j0_2, allowFlagHeaders: Boolean): p0_2 {
            var request = request
            if (!allowFlagHeaders) {
                val namesToRemove = request.c.f()
                var builder: i0_2? = null
                if (namesToRemove.contains("X-MI-XFLAG")) {
                    builder = request.a()
                    builder.i("X-MI-XFLAG")
                }
                if (namesToRemove.contains("X-MI-XKEY")) {
                    if (builder == null) {
                        builder = request.a()
                    }
                    builder!!.i("X-MI-XKEY")
                }
                if (builder != null) {
                    request = builder!!.b()
                }
            }
            return chain.c(request)
        }

        @JvmStatic
        fun proceedStrippingFlagsAlt(chain: e_2, request: j0_2, allowFlagHeaders: Boolean): p0_2 {
            var request = request
            if (!allowFlagHeaders) {
                val namesToRemove = request.c.f()
                var builder: i0_2? = null
                if (namesToRemove.contains("X-MI-XFLAG")) {
                    builder = request.a()
                    builder.i("X-MI-XFLAG")
                }
                if (namesToRemove.contains("X-MI-XKEY")) {
                    if (builder == null) {
                        builder = request.a()
                    }
                    builder!!.i("X-MI-XKEY")
                }
                if (builder != null) {
                    request = builder!!.b()
                }
            }
            return chain.c(request)
        }
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
        JSONException::class
    )
    fun encryptRequest(request: j0_2): i0_2 {
        val body = request.d
        val bodyBytes: ByteArray
        if (body != null) {
            val buffer = g_2()
            body.writeTo(buffer)
            bodyBytes = buffer.E(buffer.h)
        } else {
            bodyBytes = ByteArray(0)
        }
        val beforeUrl = request.a
        val url = beforeUrl.d()
        val beforeHeaders = HashMap<String?, List<String>?>()
        val afterHeaders = HashMap<String?, List<String>?>()
        afterHeaders.putAll(beforeHeaders)
        val jobj = JSONObject()
        val bodyString = Base64.encodeToString(bodyBytes, Base64.NO_WRAP)
        jobj.put("method", request.b)
        jobj.put("query", url)
        val headersNode = JSONObject()
        for (item in afterHeaders.entries) {
            val headerVals = JSONArray()
            val vals = item.value
            if (vals != null) {
                for (value in vals) {
                    headerVals.put(value)
                }
            }
            headersNode.put(item.key, headerVals)
        }
        jobj.put("headers", headersNode)
        jobj.put("body", bodyString)
        val jsonPayload = jobj.toString()
        if (this.mode == 0) {
            val encryptionHelper = CompositeHelper.getInstance()
            val sdata = jsonPayload.toByteArray(charset("UTF-8"))
            val skSpec = SecretKeySpec(encryptionHelper.extra as ByteArray, "AES")
            val ivSpec = IvParameterSpec(encryptionHelper.target as ByteArray)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(1, skSpec, ivSpec)
            val cdata = cipher.doFinal(sdata)
            val body2 =
                n0_2.create((if (body != null) body.contentType() else w_2.k("application/octet-stream")), cdata)
            val builder = beforeUrl.f()
            builder.i = null
            val retainedNames = this.sensitiveHeaderNames
            if (retainedNames != null) {
                // Only the query parameters whose names are listed are put back on the URL
                val shouldRetainHeaders = HashSet<String?>(Arrays.asList(*retainedNames))
                var i = 0
                val queryNamesAndValues = beforeUrl.g
                val queryCount = (if (queryNamesAndValues != null) queryNamesAndValues.size else 0) / 2
                while (i < queryCount) {
                    val finalName = queryNamesAndValues!![i * 2] as String
                    if (shouldRetainHeaders.contains(finalName)) {
                        builder.j(finalName, queryNamesAndValues[i * 2 + 1] as String?)
                    }
                    i++
                }
            }
            val builtUrl = builder.k()
            val requestBuilder = request.a()
            requestBuilder.a = builtUrl
            requestBuilder.e("Content-Length", body2.contentLength().toString())
            requestBuilder.g("POST", body2)
            return requestBuilder
        } else {
            val keyHolder = CryptoKeyHolder.getInstance()
            val sdata = jsonPayload.toByteArray(charset("UTF-8"))
            val skSpec = SecretKeySpec(keyHolder.aesKey as ByteArray, "AES")
            val ivSpec = IvParameterSpec(keyHolder.aesIv as ByteArray)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(1, skSpec, ivSpec)
            val cdata = cipher.doFinal(sdata)
            val body2 =
                n0_2.create((if (body != null) body.contentType() else w_2.k("application/octet-stream")), cdata)
            val builder = beforeUrl.f()
            builder.i = null
            val retainedNames = this.sensitiveHeaderNames
            if (retainedNames != null) {
                // Only the query parameters whose names are listed are put back on the URL
                val shouldRetainHeaders = HashSet<String?>(Arrays.asList(*retainedNames))
                var i = 0
                val queryNamesAndValues = beforeUrl.g
                val queryCount = (if (queryNamesAndValues != null) queryNamesAndValues.size else 0) / 2
                while (i < queryCount) {
                    val finalName = queryNamesAndValues!![i * 2] as String
                    if (shouldRetainHeaders.contains(finalName)) {
                        builder.j(finalName, queryNamesAndValues[i * 2 + 1] as String?)
                    }
                    i++
                }
            }
            val builtUrl = builder.k()
            val requestBuilder = request.a()
            requestBuilder.a = builtUrl
            requestBuilder.e("Content-Length", body2.contentLength().toString())
            requestBuilder.g("POST", body2)
            return requestBuilder
        }
    }

    fun resolveFlag(request: j0_2): Int {
        val sFlag = request.c.b("X-MI-XFLAG")
        var flag = 0
        if (!TextUtils.isEmpty(sFlag)) {
            try {
                flag = Integer.parseInt(sFlag!!)
            } catch (e: Exception) {
            }
            if (flag == 1) {
                return 1
            }
            if (flag == 2) {
                return 2
            }
            if (flag == 4) {
                return 4
            }
        }
        // Without an explicit flag, hosts ending in a listed suffix are encrypted
        val beforeUrl = request.a
        if (beforeUrl != null) {
            val beforeHost = beforeUrl.d
            return if (TextUtils.isEmpty(beforeHost) || this.hostSuffixes == null || this.hostSuffixes!!.isEmpty()) {
                4
            } else {
                for (i in this.hostSuffixes!!.indices) {
                    if (beforeHost!!.endsWith(this.hostSuffixes!![i])) {
                        return 1
                    }
                }
                4
            }
        } else {
            return 4
        }
    }

    override fun intercept(chain: a0_2): p0_2 {
        if (this.mode == 0) {
            val realChain = chain as e_2
            val SDK_VERSION = "2.4-SNAPSHOT"
            val tokens = "2.4-SNAPSHOT".split("-").toTypedArray()
            var apiVersion = SDK_VERSION
            if (tokens.size > 0) {
                apiVersion = tokens[0]
            }
            val request = realChain.e.a()
                .a("X-MI-XPROTOCOL", "2")
                .a("X-MI-XVERSION", apiVersion)
                .b()
            if (!request.a.j) {
                return proceedStrippingFlags(realChain, request, false)
            }
            val method = request.b
            if (!"GET".equals(method, ignoreCase = true) && !"POST".equals(method, ignoreCase = true)) {
                return proceedStrippingFlags(realChain, request, false)
            }
            val flag = this.resolveFlag(request)
            if (flag == 4) {
                return proceedStrippingFlags(realChain, request, false)
            }
            val conn = realChain.a()
            var pair: androidx.appcompat.app.a0_2? = null
            try {
                // The server's RSA key is taken from the leaf certificate of the TLS session
                val peerCerts = (conn.d as SSLSocket).session.peerCertificates
                val pubKey = peerCerts[0].publicKey as RSAPublicKey
                pair = androidx.appcompat.app.a0_2('\u0000', 21)
                for (certExt in peerCerts) {
                    if (certExt is X509Certificate) {
                        certExt.issuerX500Principal.toString()
                        certExt.subjectX500Principal.toString()
                    }
                    certExt.publicKey.toString()
                }
                pair.h = pubKey
            } catch (e: Exception) {
                e.printStackTrace()
                pair = null
            }
            if (pair == null) {
                return proceedStrippingFlags(realChain, request, false)
            }
            var pubKey: RSAPublicKey? = pair.h as RSAPublicKey? ?: return proceedStrippingFlags(realChain, request, false)
            var encryptedRequest: j0_2? = null
            try {
                val encryptionHelper = CompositeHelper.getInstance()
                val snMap = encryptionHelper.state as ConcurrentHashMap<Any?, String?>
                var encryptedObj = snMap[pubKey]
                if (!snMap.containsKey(pubKey)) {
                    val rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                    rsaCipher.init(1, pubKey)
                    encryptedObj = Base64.encodeToString(rsaCipher.doFinal(encryptionHelper.data as ByteArray?), Base64.NO_WRAP)
                    snMap.put(pubKey, encryptedObj)
                }
                val snMapEncrypted = encryptedObj!!
                val magic = CompositeHelper.getInstance().adapter as String
                val builder = encryptRequest(request)
                builder.e("X-MI-XKEY", magic + snMapEncrypted)
                builder.e("X-MI-XFLAG", flag.toString())
                encryptedRequest = builder.b()
            } catch (e: Exception) {
                e.printStackTrace()
                encryptedRequest = null
            }
            if (encryptedRequest == null) {
                return proceedStrippingFlags(realChain, request, false)
            }
            var response = realChain.c(encryptedRequest)
            val responseFlag = response.d("X-MI-XFLAG", null)
            if (TextUtils.isEmpty(responseFlag)) {
                return response
            }
            var responseFlagValue = 0
            try {
                responseFlagValue = responseFlag!!.toInt()
            } catch (e: Exception) {
            }
            if (responseFlagValue != 1 || !kt.d_2.a(response)) {
                return response
            }
            try {
                val body = response.m
                val contentType = response.d("Content-Type", null)
                val sourceLength = body!!.contentLength()
                val bodySource = body.source()
                bodySource.request(Long.MAX_VALUE)
                val clone = bodySource.j()
                var content: s0_2
                var newHeaders: y_2? = null
                if ("gzip".equals(response.d("Content-Encoding", null), true)) {
                    content = f_2(contentType, -1L, c_2.l(q_2(clone.clone())), 0)
                    val headersBuilder = response.l.h()
                    headersBuilder.t("Content-Encoding")
                    headersBuilder.t("Content-Length")
                    newHeaders = headersBuilder.o()
                } else {
                    content = f_2(contentType, sourceLength, clone.clone(), 0)
                }
                val sourceEncrypted = content.bytes()
                val encryptionHelper = CompositeHelper.getInstance()
                val skSpec = SecretKeySpec(encryptionHelper.extra as ByteArray, "AES")
                val ivSpec = IvParameterSpec(encryptionHelper.target as ByteArray)
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(2, skSpec, ivSpec)
                val sdata = cipher.doFinal(sourceEncrypted)
                val responseBuilder = response.g()
                if (newHeaders != null) {
                    responseBuilder.d(newHeaders)
                }
                val body2 = s0_2.create(body.contentType(), sdata)
                responseBuilder.a("Content-Length", body2.contentLength().toString())
                responseBuilder.g = body2
                response = responseBuilder.b()
                return response
            } catch (e: Exception) {
                e.printStackTrace()
                return response
            }

        } else {
            val realChain = chain as e_2
            val request = realChain.e.a()
                .a("X-MI-XPROTOCOL", "2")
                .a("X-MI-XVERSION", "2.4")
                .b()
            if (!request.a.j) {
                return proceedStrippingFlagsAlt(realChain, request, false)
            }
            val method = request.b
            if (!"GET".equals(method, ignoreCase = true) && !"POST".equals(method, ignoreCase = true)) {
                return proceedStrippingFlagsAlt(realChain, request, false)
            }
            val flag = this.resolveFlag(request)
            if (flag == 4) {
                return proceedStrippingFlagsAlt(realChain, request, false)
            }
            val conn = realChain.a()
            var pair: ObjectHolder? = null
            try {
                // The server's RSA key is taken from the leaf certificate of the TLS session
                val peerCerts = (conn.d as SSLSocket).session.peerCertificates
                val pubKey = peerCerts[0].publicKey as RSAPublicKey
                pair = ObjectHolder()
                for (certExt in peerCerts) {
                    if (certExt is X509Certificate) {
                        certExt.issuerX500Principal.toString()
                        certExt.subjectX500Principal.toString()
                    }
                    certExt.publicKey.toString()
                }
                pair.target = pubKey
            } catch (e: Exception) {
                e.printStackTrace()
                pair = null
            }
            if (pair == null) {
                return proceedStrippingFlagsAlt(realChain, request, false)
            }
            var pubKey: RSAPublicKey? = pair.target as RSAPublicKey? ?: return proceedStrippingFlagsAlt(realChain, request, false)
            var encryptedRequest: j0_2? = null
            try {
                val keyHolder = CryptoKeyHolder.getInstance()
                val snMap = keyHolder.encryptedKeyCache as ConcurrentHashMap<Any?, String?>
                var encryptedObj = snMap[pubKey]
                if (!snMap.containsKey(pubKey)) {
                    val rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                    rsaCipher.init(1, pubKey)
                    encryptedObj = Base64.encodeToString(rsaCipher.doFinal(keyHolder.keyMaterial as ByteArray?), Base64.NO_WRAP)
                    snMap.put(pubKey, encryptedObj)
                }
                val snMapEncrypted = encryptedObj!!
                val magic = CryptoKeyHolder.getInstance().keyPrefix as String
                val builder = encryptRequest(request)
                builder.e("X-MI-XKEY", magic + snMapEncrypted)
                builder.e("X-MI-XFLAG", flag.toString())
                encryptedRequest = builder.b()
            } catch (e: Exception) {
                e.printStackTrace()
                encryptedRequest = null
            }
            if (encryptedRequest == null) {
                return proceedStrippingFlagsAlt(realChain, request, false)
            }
            var response = realChain.c(encryptedRequest)
            val responseFlag = response.d("X-MI-XFLAG", null)
            if (TextUtils.isEmpty(responseFlag)) {
                return response
            }
            var responseFlagValue = 0
            try {
                responseFlagValue = responseFlag!!.toInt()
            } catch (e: Exception) {
            }
            if (responseFlagValue != 1 || !kt.d_2.a(response)) {
                return response
            }
            try {
                val body = response.m
                val contentType = response.d("Content-Type", null)
                val sourceLength = body!!.contentLength()
                val bodySource = body.source()
                bodySource.request(Long.MAX_VALUE)
                val clone = bodySource.j()
                var content: s0_2
                var newHeaders: y_2? = null
                if ("gzip".equals(response.d("Content-Encoding", null), true)) {
                    content = f_2(contentType, -1L, c_2.l(q_2(clone.clone())), 0)
                    val headersBuilder = response.l.h()
                    headersBuilder.t("Content-Encoding")
                    headersBuilder.t("Content-Length")
                    newHeaders = headersBuilder.o()
                } else {
                    content = f_2(contentType, sourceLength, clone.clone(), 0)
                }
                val sourceEncrypted = content.bytes()
                val keyHolder = CryptoKeyHolder.getInstance()
                val skSpec = SecretKeySpec(keyHolder.aesKey as ByteArray, "AES")
                val ivSpec = IvParameterSpec(keyHolder.aesIv as ByteArray)
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(2, skSpec, ivSpec)
                val sdata = cipher.doFinal(sourceEncrypted)
                val responseBuilder = response.g()
                if (newHeaders != null) {
                    responseBuilder.d(newHeaders)
                }
                val body2 = s0_2.create(sdata, body.contentType())
                responseBuilder.a("Content-Length", body2.contentLength().toString())
                responseBuilder.g = body2
                response = responseBuilder.b()
                return response
            } catch (e: Exception) {
                e.printStackTrace()
                return response
            }

        }
    }
}
