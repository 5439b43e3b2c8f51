/*
 * Wraps outgoing HTTPS GET and POST requests in an AES-encrypted JSON envelope and decrypts marked
 * responses, acting as an OkHttp interceptor. intercept first asks resolveFlag whether a request
 * qualifies. It then reads the server's RSA public key from the TLS session and RSA-encrypts the
 * byte array in CompositeHelper's data, caching the result per key in CompositeHelper's state map.
 * Finally it hands the request to encryptRequest, which serializes method, query, headers and body
 * to JSON, encrypts it and rebuilds the request as a POST. Modes 0 and 1 run the same steps and
 * differ only in the version header value and which static fallback they call. A failure before
 * sending falls back to the plain request with X-MI-XFLAG and X-MI-XKEY removed.
 */
package app.network.crypto

import android.text.TextUtils
import android.util.Base64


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


import app.bridge.MultiTypeHolder

import app.ai.AiFileRequest

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.http.promisesBody
import okio.Buffer
import okio.GzipSource
import okio.buffer


import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import app.util8.CompositeHelper

import app.wrapper.ObjectHolder

/**
 * Holds three values fixed at construction: the mode, the host suffix list consulted by
 * resolveFlag, and the names of query parameters kept on the rewritten URL.
 */
class EncryptingInterceptor : Interceptor {
    /**
     * 0 when built from a MultiTypeHolder and 1 when built from an AiFileRequest; intercept and
     * encryptRequest branch on it.
     */
    val mode: Int
    /**
     * Matched with endsWith against the request host. When it is null or empty, every request
     * without an explicit flag goes out unencrypted.
     */
    val hostSuffixes: ArrayList<String>?
    val sensitiveHeaderNames: Array<String>?

    constructor(encryptionOptions: AiFileRequest) {
        // payload and friendList are cast without a type check on the element type; a value that
        // is not an ArrayList or String array throws ClassCastException here.
        mode = 1
        hostSuffixes = encryptionOptions.payload as ArrayList<String>?
        sensitiveHeaderNames = encryptionOptions.friendList as Array<String>?
    }

    /**
     * Reads target and state instead of payload and friendList, and selects mode 0.
     */
    constructor(holder: MultiTypeHolder) {
        mode = 0
        hostSuffixes = holder.target as ArrayList<String>?
        sensitiveHeaderNames = holder.state as Array<String>?
    }

    /**
     * Both helpers have the same body and serve as the unencrypted fallback path; intercept passes
     * false for allowFlagHeaders in every call.
     */
    companion object {
        /**
         * When allowFlagHeaders is false, removes X-MI-XFLAG and X-MI-XKEY if present and then
         * proceeds down the chain. A new request is built only when at least one of the two
         * headers was found.
         */
        @JvmStatic
        fun proceedStrippingFlags(chain: Interceptor.Chain, request: Request, allowFlagHeaders: Boolean): Response {
            var request = request
            if (!allowFlagHeaders) {
                val namesToRemove = request.headers.names()
                // Stays null unless a header has to be removed, so a request without either header
                // is forwarded as the same object.
                var builder: Request.Builder? = null
                if (namesToRemove.contains("X-MI-XFLAG")) {
                    builder = request.newBuilder()
                    builder.removeHeader("X-MI-XFLAG")
                }
                if (namesToRemove.contains("X-MI-XKEY")) {
                    if (builder == null) {
                        builder = request.newBuilder()
                    }
                    builder!!.removeHeader("X-MI-XKEY")
                }
                if (builder != null) {
                    request = builder!!.build()
                }
            }
            return chain.proceed(request)
        }

        /**
         * The mode 1 branch of intercept calls this copy; its behavior matches
         * proceedStrippingFlags.
         */
        @JvmStatic
        fun proceedStrippingFlagsAlt(chain: Interceptor.Chain, request: Request, allowFlagHeaders: Boolean): Response {
            var request = request
            if (!allowFlagHeaders) {
                val namesToRemove = request.headers.names()
                var builder: Request.Builder? = null
                if (namesToRemove.contains("X-MI-XFLAG")) {
                    builder = request.newBuilder()
                    builder.removeHeader("X-MI-XFLAG")
                }
                if (namesToRemove.contains("X-MI-XKEY")) {
                    if (builder == null) {
                        builder = request.newBuilder()
                    }
                    builder!!.removeHeader("X-MI-XKEY")
                }
                if (builder != null) {
                    request = builder!!.build()
                }
            }
            return chain.proceed(request)
        }
    }

    /**
     * Serializes the whole request into JSON with method, query, headers and body, then
     * AES/CBC/PKCS5-encrypts its UTF-8 bytes with CompositeHelper's extra as key and target as IV.
     * Returns a builder for a POST that carries the ciphertext and whose URL keeps only the query
     * parameters named in sensitiveHeaderNames. The caller adds X-MI-XKEY and X-MI-XFLAG and
     * builds it. Crypto and JSON errors propagate to intercept, which then sends the plain
     * request.
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
        JSONException::class
    )
    fun encryptRequest(request: Request): Request.Builder {
        val body = request.body
        val bodyBytes: ByteArray
        // A request without a body, as a GET usually is, is encoded as zero bytes.
        if (body != null) {
            val buffer = Buffer()
            body.writeTo(buffer)
            bodyBytes = buffer.readByteArray()
        } else {
            bodyBytes = ByteArray(0)
        }
        val beforeUrl = request.url
        // encodedQuery keeps percent-escapes and is null when the URL has no query; JSONObject.put
        // with a null value leaves the "query" key out of the JSON.
        val url = beforeUrl.encodedQuery
        // toMultimap groups repeated headers under one lowercased name, so each header becomes a
        // JSON array holding all of its values.
        val beforeHeaders = HashMap<String?, List<String>?>(request.headers.toMultimap())
        val afterHeaders = HashMap<String?, List<String>?>()
        afterHeaders.putAll(beforeHeaders)
        val jobj = JSONObject()
        // Base64 without line breaks lets binary bodies sit in a JSON string; for example, the
        // bytes of "abc" become "YWJj".
        val bodyString = Base64.encodeToString(bodyBytes, Base64.NO_WRAP)
        jobj.put("method", request.method)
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
        // Both branches below perform the same encryption; mode does not change the output.
        if (this.mode == 0) {
            val encryptionHelper = CompositeHelper.getInstance()
            val sdata = jsonPayload.toByteArray(charset("UTF-8"))
            val skSpec = SecretKeySpec(encryptionHelper.extra as ByteArray, "AES")
            val ivSpec = IvParameterSpec(encryptionHelper.target as ByteArray)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // 1 is Cipher.ENCRYPT_MODE. PKCS5 padding rounds the payload up to the next 16-byte
            // block: a 100-byte JSON string gives 112 bytes, and a 96-byte one also gives 112
            // because a full pad block is added.
            cipher.init(1, skSpec, ivSpec)
            val cdata = cipher.doFinal(sdata)
            // Keeps the original content type; only a bodiless request is labeled
            // application/octet-stream.
            val body2 =
                cdata.toRequestBody(if (body != null) body.contentType() else "application/octet-stream".toMediaTypeOrNull())
            val builder = beforeUrl.newBuilder()
            // Drops every query parameter, because the full query already travels inside the
            // encrypted JSON.
            builder.query(null)
            val retainedNames = this.sensitiveHeaderNames
            if (retainedNames != null) {
                // Only the query parameters whose names are listed are put back on the URL
                val shouldRetainHeaders = HashSet<String?>(Arrays.asList(*retainedNames))
                var i = 0
                // Flattened as name, value, name, value. For ?a=1&b=2 this gives [a, 1, b, 2], so
                // queryCount is 2 and names sit at even indexes; with only "b" listed, the new URL
                // ends in ?b=2.
                val queryNamesAndValues = (0 until beforeUrl.querySize).flatMap { listOf(beforeUrl.queryParameterName(it), beforeUrl.queryParameterValue(it)) }
                val queryCount = (if (queryNamesAndValues != null) queryNamesAndValues.size else 0) / 2
                while (i < queryCount) {
                    val finalName = queryNamesAndValues!![i * 2] as String
                    if (shouldRetainHeaders.contains(finalName)) {
                        // The value is null for a parameter written without '=', and
                        // addQueryParameter then restores it as a bare name.
                        builder.addQueryParameter(finalName, queryNamesAndValues[i * 2 + 1] as String?)
                    }
                    i++
                }
            }
            val builtUrl = builder.build()
            val requestBuilder = request.newBuilder()
            requestBuilder.url(builtUrl)
            // The header is reset to the ciphertext size because encryption changed the body
            // length.
            requestBuilder.header("Content-Length", body2.contentLength().toString())
            // Even a GET goes out as POST so the encrypted body can be sent; the real method is
            // carried inside the JSON.
            requestBuilder.method("POST", body2)
            return requestBuilder
        } else {
            val keyHolder = CompositeHelper.getInstance()
            val sdata = jsonPayload.toByteArray(charset("UTF-8"))
            val skSpec = SecretKeySpec(keyHolder.extra as ByteArray, "AES")
            val ivSpec = IvParameterSpec(keyHolder.target as ByteArray)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(1, skSpec, ivSpec)
            val cdata = cipher.doFinal(sdata)
            val body2 =
                cdata.toRequestBody(if (body != null) body.contentType() else "application/octet-stream".toMediaTypeOrNull())
            val builder = beforeUrl.newBuilder()
            builder.query(null)
            val retainedNames = this.sensitiveHeaderNames
            if (retainedNames != null) {
                // Only the query parameters whose names are listed are put back on the URL
                val shouldRetainHeaders = HashSet<String?>(Arrays.asList(*retainedNames))
                var i = 0
                val queryNamesAndValues = (0 until beforeUrl.querySize).flatMap { listOf(beforeUrl.queryParameterName(it), beforeUrl.queryParameterValue(it)) }
                val queryCount = (if (queryNamesAndValues != null) queryNamesAndValues.size else 0) / 2
                while (i < queryCount) {
                    val finalName = queryNamesAndValues!![i * 2] as String
                    if (shouldRetainHeaders.contains(finalName)) {
                        builder.addQueryParameter(finalName, queryNamesAndValues[i * 2 + 1] as String?)
                    }
                    i++
                }
            }
            val builtUrl = builder.build()
            val requestBuilder = request.newBuilder()
            requestBuilder.url(builtUrl)
            requestBuilder.header("Content-Length", body2.contentLength().toString())
            requestBuilder.method("POST", body2)
            return requestBuilder
        }
    }

    /**
     * Returns 1, 2 or 4. An X-MI-XFLAG header of exactly 1, 2 or 4 decides the result; any other
     * or unparsable value falls through to the host check, which returns 1 on a suffix match and 4
     * otherwise. For example, header "3" on a host ending in a listed suffix gives 1. intercept
     * sends requests flagged 4 unencrypted.
     */
    fun resolveFlag(request: Request): Int {
        val sFlag = request.header("X-MI-XFLAG")
        var flag = 0
        if (!TextUtils.isEmpty(sFlag)) {
            try {
                // A non-numeric value leaves flag at 0, which matches none of the explicit cases.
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
        val beforeUrl = request.url
        if (beforeUrl != null) {
            val beforeHost = beforeUrl.host
            return if (TextUtils.isEmpty(beforeHost) || this.hostSuffixes == null || this.hostSuffixes!!.isEmpty()) {
                4
            } else {
                for (i in this.hostSuffixes!!.indices) {
                    // The first matching suffix ends the search, so the order of the list does not
                    // change the result.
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

    /**
     * Tags the request with X-MI-XPROTOCOL and X-MI-XVERSION. It stays plain unless it is HTTPS,
     * uses GET or POST, and resolves to a flag other than 4. Otherwise the request is encrypted,
     * and a response carrying X-MI-XFLAG 1 with a body is decrypted with the same AES key and IV.
     * A throw before sending leads to the plain fallback; a failure while decrypting returns the
     * response as received.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        if (this.mode == 0) {
            val realChain = chain
            val SDK_VERSION = "2.4-SNAPSHOT"
            // Only the part before the first '-' is sent, so "2.4-SNAPSHOT" becomes "2.4", the
            // same value the mode 1 branch sends directly.
            val tokens = "2.4-SNAPSHOT".split("-").toTypedArray()
            var apiVersion = SDK_VERSION
            if (tokens.size > 0) {
                apiVersion = tokens[0]
            }
            // addHeader appends, so a request that already has these headers carries them twice.
            val request = realChain.request().newBuilder()
                .addHeader("X-MI-XPROTOCOL", "2")
                .addHeader("X-MI-XVERSION", apiVersion)
                .build()
            if (!request.url.isHttps) {
                return proceedStrippingFlags(realChain, request, false)
            }
            val method = request.method
            if (!"GET".equals(method, ignoreCase = true) && !"POST".equals(method, ignoreCase = true)) {
                return proceedStrippingFlags(realChain, request, false)
            }
            val flag = this.resolveFlag(request)
            if (flag == 4) {
                return proceedStrippingFlags(realChain, request, false)
            }
            // At the application-interceptor level connection() is null, so the !! below throws
            // and the catch turns that into the plain fallback.
            val conn = realChain.connection()
            var pair: ObjectHolder? = null
            try {
                // The server's RSA key is taken from the leaf certificate of the TLS session
                val peerCerts = (conn!!.socket() as SSLSocket).session.peerCertificates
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
                return proceedStrippingFlags(realChain, request, false)
            }
            // A holder whose target was never set also falls back to the plain request.
            var pubKey: RSAPublicKey? = pair.target as RSAPublicKey? ?: return proceedStrippingFlags(realChain, request, false)
            var encryptedRequest: Request? = null
            try {
                val encryptionHelper = CompositeHelper.getInstance()
                // Caches the RSA-wrapped value per server public key, so the RSA step runs once
                // per distinct key. If two first calls race, both compute the value and the later
                // put wins.
                val snMap = encryptionHelper.state as ConcurrentHashMap<Any?, String?>
                var encryptedObj = snMap[pubKey]
                if (!snMap.containsKey(pubKey)) {
                    val rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                    rsaCipher.init(1, pubKey)
                    // 1 is Cipher.ENCRYPT_MODE. PKCS#1 v1.5 allows at most the modulus size minus
                    // 11 bytes of input, for example 245 bytes with a 2048-bit key; a longer data
                    // array throws and the request goes out plain.
                    encryptedObj = Base64.encodeToString(rsaCipher.doFinal(encryptionHelper.data as ByteArray?), Base64.NO_WRAP)
                    snMap.put(pubKey, encryptedObj)
                }
                val snMapEncrypted = encryptedObj!!
                val magic = CompositeHelper.getInstance().adapter as String
                val builder = encryptRequest(request)
                // The header is the adapter string followed by the Base64 value. header() replaces
                // any existing value, unlike the addHeader calls above.
                builder.header("X-MI-XKEY", magic + snMapEncrypted)
                builder.header("X-MI-XFLAG", flag.toString())
                encryptedRequest = builder.build()
            } catch (e: Exception) {
                e.printStackTrace()
                encryptedRequest = null
            }
            if (encryptedRequest == null) {
                return proceedStrippingFlags(realChain, request, false)
            }
            // Only this path sends the encrypted request; the reply is decrypted only if it
            // carries X-MI-XFLAG.
            var response = realChain.proceed(encryptedRequest)
            val responseFlag = response.header("X-MI-XFLAG", null)
            if (TextUtils.isEmpty(responseFlag)) {
                return response
            }
            var responseFlagValue = 0
            try {
                responseFlagValue = responseFlag!!.toInt()
            } catch (e: Exception) {
            }
            // Only flag 1 triggers decryption. A missing, unparsable or different value, or a
            // response that promises no body such as a 204, is returned untouched.
            if (responseFlagValue != 1 || !response.promisesBody()) {
                return response
            }
            try {
                val body = response.body
                val contentType = response.header("Content-Type", null)
                val sourceLength = body!!.contentLength()
                val bodySource = body.source()
                // Loads the whole body into memory. The reads below work on a clone of the buffer,
                // so the source stays unread.
                bodySource.request(Long.MAX_VALUE)
                val clone = bodySource.buffer
                var content: ResponseBody
                var newHeaders: Headers? = null
                // A gzip body is inflated before decryption. Content-Encoding and Content-Length
                // are dropped because they describe the compressed bytes, and -1 marks the
                // inflated length as unknown.
                if ("gzip".equals(response.header("Content-Encoding", null), true)) {
                    content = GzipSource(clone.clone()).buffer().asResponseBody(contentType?.toMediaTypeOrNull(), -1L)
                    val headersBuilder = response.headers.newBuilder()
                    headersBuilder.removeAll("Content-Encoding")
                    headersBuilder.removeAll("Content-Length")
                    newHeaders = headersBuilder.build()
                } else {
                    content = clone.clone().asResponseBody(contentType?.toMediaTypeOrNull(), sourceLength)
                }
                val sourceEncrypted = content.bytes()
                val encryptionHelper = CompositeHelper.getInstance()
                val skSpec = SecretKeySpec(encryptionHelper.extra as ByteArray, "AES")
                val ivSpec = IvParameterSpec(encryptionHelper.target as ByteArray)
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                // 2 is Cipher.DECRYPT_MODE with the request's key and IV. Ciphertext that is not a
                // multiple of 16 bytes, or that has bad padding, throws, and the response is
                // returned still encrypted.
                cipher.init(2, skSpec, ivSpec)
                val sdata = cipher.doFinal(sourceEncrypted)
                val responseBuilder = response.newBuilder()
                if (newHeaders != null) {
                    responseBuilder.headers(newHeaders)
                }
                // The plaintext keeps the body's content type, and Content-Length is set to its
                // size; 112 ciphertext bytes ending in 12 pad bytes give 100.
                val body2 = sdata.toResponseBody(body.contentType())
                responseBuilder.header("Content-Length", body2.contentLength().toString())
                responseBuilder.body(body2)
                response = responseBuilder.build()
                return response
            } catch (e: Exception) {
                e.printStackTrace()
                return response
            }

        } else {
            // Mode 1 branch: the steps match mode 0, except that the version header is fixed at
            // "2.4" and proceedStrippingFlagsAlt is the fallback.
            val realChain = chain
            val request = realChain.request().newBuilder()
                .addHeader("X-MI-XPROTOCOL", "2")
                .addHeader("X-MI-XVERSION", "2.4")
                .build()
            if (!request.url.isHttps) {
                return proceedStrippingFlagsAlt(realChain, request, false)
            }
            val method = request.method
            if (!"GET".equals(method, ignoreCase = true) && !"POST".equals(method, ignoreCase = true)) {
                return proceedStrippingFlagsAlt(realChain, request, false)
            }
            val flag = this.resolveFlag(request)
            if (flag == 4) {
                return proceedStrippingFlagsAlt(realChain, request, false)
            }
            // As in mode 0, a missing connection or a non-SSL socket throws and ends in the plain
            // fallback.
            val conn = realChain.connection()
            var pair: ObjectHolder? = null
            try {
                // The server's RSA key is taken from the leaf certificate of the TLS session
                val peerCerts = (conn!!.socket() as SSLSocket).session.peerCertificates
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
            var encryptedRequest: Request? = null
            try {
                val keyHolder = CompositeHelper.getInstance()
                val snMap = keyHolder.state as ConcurrentHashMap<Any?, String?>
                var encryptedObj = snMap[pubKey]
                // Same per-key cache check as in mode 0, so the RSA step is skipped once a key has
                // a stored value.
                if (!snMap.containsKey(pubKey)) {
                    val rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                    rsaCipher.init(1, pubKey)
                    encryptedObj = Base64.encodeToString(rsaCipher.doFinal(keyHolder.data as ByteArray?), Base64.NO_WRAP)
                    snMap.put(pubKey, encryptedObj)
                }
                val snMapEncrypted = encryptedObj!!
                val magic = CompositeHelper.getInstance().adapter as String
                val builder = encryptRequest(request)
                builder.header("X-MI-XKEY", magic + snMapEncrypted)
                builder.header("X-MI-XFLAG", flag.toString())
                encryptedRequest = builder.build()
            } catch (e: Exception) {
                e.printStackTrace()
                encryptedRequest = null
            }
            if (encryptedRequest == null) {
                return proceedStrippingFlagsAlt(realChain, request, false)
            }
            var response = realChain.proceed(encryptedRequest)
            val responseFlag = response.header("X-MI-XFLAG", null)
            if (TextUtils.isEmpty(responseFlag)) {
                return response
            }
            var responseFlagValue = 0
            try {
                responseFlagValue = responseFlag!!.toInt()
            } catch (e: Exception) {
            }
            if (responseFlagValue != 1 || !response.promisesBody()) {
                return response
            }
            try {
                val body = response.body
                val contentType = response.header("Content-Type", null)
                val sourceLength = body!!.contentLength()
                val bodySource = body.source()
                bodySource.request(Long.MAX_VALUE)
                val clone = bodySource.buffer
                var content: ResponseBody
                var newHeaders: Headers? = null
                // Gzip inflation, header cleanup and AES decryption follow the mode 0 branch step
                // for step.
                if ("gzip".equals(response.header("Content-Encoding", null), true)) {
                    content = GzipSource(clone.clone()).buffer().asResponseBody(contentType?.toMediaTypeOrNull(), -1L)
                    val headersBuilder = response.headers.newBuilder()
                    headersBuilder.removeAll("Content-Encoding")
                    headersBuilder.removeAll("Content-Length")
                    newHeaders = headersBuilder.build()
                } else {
                    content = clone.clone().asResponseBody(contentType?.toMediaTypeOrNull(), sourceLength)
                }
                val sourceEncrypted = content.bytes()
                val keyHolder = CompositeHelper.getInstance()
                val skSpec = SecretKeySpec(keyHolder.extra as ByteArray, "AES")
                val ivSpec = IvParameterSpec(keyHolder.target as ByteArray)
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(2, skSpec, ivSpec)
                val sdata = cipher.doFinal(sourceEncrypted)
                val responseBuilder = response.newBuilder()
                if (newHeaders != null) {
                    responseBuilder.headers(newHeaders)
                }
                val body2 = sdata.toResponseBody(body.contentType())
                responseBuilder.header("Content-Length", body2.contentLength().toString())
                responseBuilder.body(body2)
                response = responseBuilder.build()
                return response
            } catch (e: Exception) {
                e.printStackTrace()
                return response
            }

        }
    }
}
