/*
 * Gathers static helpers for an ads SDK in a companion object, in three groups. The first group
 * handles ads: it tiles a base64 image as a view background, builds native ad views inside a
 * trace, copies a NativeAdSource into an hq1, and turns ad response, value, size and prerequisite
 * JSON into typed objects. The second group verifies APK Signature Scheme v2 in this order:
 * getApkSignerCertificates opens the file, verifyApkSignatureV2 locates the EoCD and signing
 * block, verifySignerBlock checks each signer, and computeContentDigests re-hashes the signed
 * regions for comparison. The one piece of state shared across calls is the contentDigests map
 * passed from signer to signer. The third group holds crypto checks and byte helpers: Poly1305 tag
 * verification, AES-CMAC block doubling, hex and big-integer encoding, and little-endian packing.
 */
package app.ads

import dramerex.au0
import dramerex.ba
import dramerex.bu0
import dramerex.cf1
import dramerex.db1
import dramerex.du0
import dramerex.e81
import dramerex.eg_2
import dramerex.fb3
import dramerex.fq1
import dramerex.gg_2
import dramerex.gl0
import dramerex.h21
import dramerex.hb3
import dramerex.hg
import dramerex.hq1
import dramerex.ht0
import dramerex.hv0
import dramerex.hv_2
import dramerex.ig_2
import dramerex.jd2
import dramerex.jj2
import dramerex.k23
import dramerex.ld2
import dramerex.m02
import dramerex.m7_2
import dramerex.md2
import dramerex.mt0
import dramerex.n02
import dramerex.n1
import dramerex.nw
import dramerex.o7_2
import dramerex.ps1
import dramerex.q6_2
import dramerex.rq2
import dramerex.sa3
import dramerex.ss1
import dramerex.st0
import dramerex.su0
import dramerex.tt0
import dramerex.ut0
import dramerex.vt0
import dramerex.w83
import dramerex.wt0
import dramerex.xo
import dramerex.xt0
import dramerex.y91
import dramerex.yu0
import dramerex.z93
import dramerex.zl2
import dramerex.zt0

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Pair
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.google.android.libraries.ads.mobile.sdk.common.PrecisionType
import com.google.common.io.BaseEncoding
import com.google.gson.Gson
import com.google.gson.JsonObject

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.math.BigInteger
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.DigestException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Signature
import java.security.SignatureException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.InvalidKeySpecException
import java.security.spec.MGF1ParameterSpec
import java.security.spec.PSSParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.CancellationException

import javax.crypto.Mac

import kotlin.NoWhenBranchMatchedException
import kotlin.math.min
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.TimeoutCancellationException

abstract class AdSdkUtils : MacPrimitive {
    companion object {

        // Tiles a base64-encoded image as the view's background and makes the view inert.
          @JvmStatic
          fun setBase64Background(applicationContext: Context, adContainer: View, base64: String?) {
            // Clickability and focus are switched off before any early return, so the view stays
            // inert even when the string is empty or cannot be decoded.
            adContainer.isClickable = false
            adContainer.isFocusable = false

            if (!TextUtils.isEmpty(base64)) {
              // Load a base64 bitmap.
              val context = applicationContext.applicationContext ?: applicationContext
              // Missing resources or display metrics end the method quietly and leave the
              // background as it was.
              val resources: Resources? = context.resources
              if (resources != null) {
                val displayMetrics: DisplayMetrics? = resources.displayMetrics
                if (displayMetrics != null) {
                  // Decode the string into a bitmap
                  val bytes =
                    try {
                      // A malformed string makes decode throw IllegalArgumentException; the method
                      // then returns without touching the background.
                      Base64.decode(base64, Base64.DEFAULT)
                    } catch (e: IllegalArgumentException) {
                      return
                    }
                  // If the bytes are not a decodable image, decodeByteArray yields null and a
                  // BitmapDrawable around that null is still installed.
                  val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                  // Create a drawable from the decoded bitmap
                  val drawable = BitmapDrawable(resources, bitmap)
                  // Setting the target density scales the bitmap to the screen, and REPEAT on both
                  // axes tiles it across the view instead of stretching it.
                  drawable.setTargetDensity(displayMetrics.densityDpi)
                  drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                  adContainer.background = drawable
                }
              }
            }
          }

        /**
         * The Duration is written as whole milliseconds truncated toward zero, so 1.5 seconds is
         * stored as 1500 and 999 microseconds as 0.
         */
        @JvmStatic
        fun addTimeProperty(jsonObject: JsonObject, key: yu0, time: k23) {
            jsonObject.addProperty(key.a().toString(), time.a.inWholeMilliseconds)
        }

        /**
         * A fresh hb3 with new jj2, db1, zl2 and q6_2 instances is built on each call, so callers
         * never share one set.
         */
        @JvmStatic
        fun createDefaultTraceMetaSet(): hb3 {
            return hb3(
                jj2(),
                db1(),
                zl2(),
                q6_2(),
            )
        }

        /**
         * Builds a ps1 from the native ad util inside a trace named CUI_NAME_NATIVE_AD_SIGNAL with
         * no tags. When fb3.b().a is null the trace is created through rq2.a with the given meta
         * set and false; otherwise it comes from fb3.a with true.
         */
        @JvmStatic
        fun renderNativeAdView(rootTraceCreator: rq2, traceMetaSet: hb3, nativeAdUtil: ss1, layout: FrameLayout, assetViews: Map<String, View?>, mediaviewScaleType: ImageView.ScaleType): ps1 {
            val cuiName = su0.CUI_NAME_NATIVE_AD_SIGNAL
            val traceTags = emptyList<Nothing>()
            val trace: sa3 =
                if (fb3.b().a == null) {
                    rq2.a(rootTraceCreator, cuiName, traceTags, traceMetaSet, false)
                } else {
                    fb3.a(cuiName, traceTags, true)
                }
            // use closes the trace on both a normal return and a throw, so the span ends even when
            // building the ps1 fails.
            return trace.use {
                try {
                    // The five ps1 constructor arguments are computed in this order, so a throw in
                    // a later call discards the earlier results.
                    ps1(
                        nativeAdUtil.a(layout, mediaviewScaleType, assetViews),
                        nativeAdUtil.c(layout),
                        ss1.b(layout),
                        nativeAdUtil.a(layout),
                        nativeAdUtil.a())
                } catch (e: Throwable) {
                    // trace.b sees every throwable first. PassThroughException is then rethrown
                    // unchanged, and only the remaining errors reach trace.a and the mapping
                    // below.
                    trace.b(e)
                    if (e is PassThroughException) {
                        throw e
                    }
                    trace.a(e)
                    // A coroutine timeout becomes hv0, any other cancellation becomes ht0, du0 is
                    // rethrown as it is, and anything else is wrapped in mt0. The timeout case
                    // must stay first because TimeoutCancellationException is itself a
                    // CancellationException.
                    when (e) {
                        is TimeoutCancellationException -> throw hv0(e)
                        is CancellationException -> throw ht0(e)
                        is du0 -> throw e
                        else -> throw mt0(e)
                    }
                }
            }
        }

        /**
         * Copies a NativeAdSource into a new hq1 marked fq1.NATIVE. The source's getters are each
         * called once, and absent parts become null fields or missing map keys.
         */
        @JvmStatic
        fun buildNativeAd(nativeAdSource: NativeAdSource): hq1 {
            val nativeAd = hq1()
            nativeAd.b_4 = fq1.NATIVE
            nativeAd.a = 6

            val images: List<NativeImageSource>? = nativeAdSource.getImages()
            // Only the first image is converted, and a null or empty list leaves the image null. A
            // missing URI becomes Uri.EMPTY, so y91 receives a non-null uri here and for the icon
            // below.
            val firstImageSource = images?.firstOrNull()
            val nativeImage =
                if (firstImageSource == null) {
                    null
                } else {
                    val imageDrawable = firstImageSource.getDrawable()
                    val uri = firstImageSource.getUri() ?: Uri.EMPTY
                    y91(
                        imageDrawable,
                        uri,
                        firstImageSource.getScale(),
                        firstImageSource.getWidth(),
                        firstImageSource.getHeight()
                    )
                }
            nativeAd.f = nativeImage

            // The icon follows the same rules as the image: a null source gives a null icon, and a
            // null URI becomes Uri.EMPTY.
            val iconSource = nativeAdSource.getIcon()
            val icon =
                if (iconSource == null) {
                    null
                } else {
                    val iconDrawable = iconSource.getDrawable()
                    val uri = iconSource.getUri() ?: Uri.EMPTY
                    y91(
                        iconDrawable,
                        uri,
                        iconSource.getScale(),
                        iconSource.getWidth(),
                        iconSource.getHeight()
                    )
                }
            nativeAd.g = icon

            // The keys here are the names the text assets are stored under, so code reading the
            // map must use these exact strings.
            val texts: Map<String, String?> =
                mapOf(
                    "headline" to nativeAdSource.getHeadline(),
                    "body" to nativeAdSource.getBody(),
                    "advertiser" to nativeAdSource.getAdvertiser(),
                    "call_to_action" to nativeAdSource.getCallToAction(),
                    "store" to nativeAdSource.getStore(),
                    "price" to nativeAdSource.getPrice(),
                )
            // Only non-null texts are put into the map; an empty string still counts as a value
            // and is stored.
            for ((key, value) in texts) {
                if (value != null) {
                    nativeAd.d.put(key, value)
                }
            }

            nativeAd.k = nativeAdSource.getRating()
            // A w83 instance is attached only when the source reports video content; otherwise the
            // slot is set to null.
            nativeAd.m = if (nativeAdSource.getHasVideoContent()) w83() else null
            nativeAd.r = nativeAdSource.getExtras()
            nativeAd.s = nativeAdSource.getClickSetting()
            nativeAd.t = nativeAdSource.getImpressionSetting()

            return nativeAd
        }

        @JvmStatic
        fun parseAdHtmlResponse(json: JsonObject): h21 {
            // A missing key yields null through the safe call. A key whose value has another JSON
            // kind, or is a JSON null, makes asString or asJsonObject throw out of the method.
            val adHtml = json.get("ad_html")?.asString
            val adBaseUrl = json.get("ad_base_url")?.asString
            val adJson = json.get("ad_json")?.asJsonObject
            // adMid stays null when ad_json has no ads array or that array has no first element.
            var adMid: String? = null
            val ads = cf1.d(json.get("ad_json")?.asJsonObject, "ads")
            if (ads != null) {
                val firstAd = cf1.a(ads, 0)
                if (firstAd != null) {
                    adMid = cf1.a(firstAd, "ad_mid", "")
                }
            }
            // Looks for an ad id in the first ad of the first slot.
            val slotAdMid = json.get("ad_json")?.asJsonObject
                ?.let { cf1.d(it, "slots") }
                ?.let { cf1.a(it, 0) }
                ?.let { cf1.d(it, "ads") }
                ?.let { cf1.a(it, 0) }
                ?.let { cf1.a(it, "ad_mid", "") }
            // Only the ad_mid under slots decides the flag, and blank text counts as absent. For
            // example, an ad_mid of "  " gives false, while the top-level adMid is passed on as
            // read.
            val hasSlotAdMid = slotAdMid != null && slotAdMid.isNotBlank()
            return h21(adHtml, adBaseUrl, adJson, adMid, hasSlotAdMid)
        }

        /**
         * Walks each top-level entry once and fills locals that start at defaults. A null json or
         * a missing key therefore leaves: empty strings and objects, response code 0, latency 0,
         * one parallel renderer, a zero refresh interval and a one-second refresh load delay.
         * Unknown keys are ignored.
         */
        @JvmStatic
        fun parseAdResponse(json: JsonObject?): hv_2 {
            val nofillUrls = ArrayList<Uri>()
            // The delay starts at one second; a refresh_load_delay_time_interval entry replaces it
            // with its own number of seconds.
            var refreshLoadDelay = Duration.ZERO + 1.toDuration(DurationUnit.SECONDS)
            var biddingData = JsonObject()
            var responseInfoExtras = JsonObject()
            var transactionExtras = JsonObject()
            var responseHeaders = JsonObject()
            var gwsQueryId = ""
            var replacementKey = ""
            var publicError: xo? = null
            var isIdless = false
            var analyticsEventId = ""
            var responseBody = ""
            var responseCode = 0
            var requestUrl = ""
            var refreshInterval = Duration.ZERO
            var latency = 0L
            var requestPostBody = ""
            var maxParallelRenderers = 1
            if (json != null) {
                // Most branches convert without a guard, so a value of the wrong kind (for
                // example, a number under adRequestUrl that is an object) throws out of the whole
                // method. Only the three object fields and public_error catch their own errors.
                for ((key, value) in json.entrySet()) {
                    when (key) {
                        "adRequestUrl" -> requestUrl = value.asString
                        "inspector_ad_transaction_extras" -> {
                            // cf1.a is tried on the element first. When it yields null, the value
                            // is taken as a JSON string and parsed with Gson. A thrown error is
                            // recorded through ErrorTracker, with the message or class name
                            // appended, and the current object is kept. A null Gson result also
                            // keeps it.
                            var parsed: JsonObject? = cf1.a(value)
                            if (parsed == null) {
                                parsed =
                                    try {
                                        Gson().fromJson(value.asString, JsonObject::class.java)
                                    } catch (e: Exception) {
                                        val messages = ErrorTracker.forError(e, e).messages
                                        messages.add(e.message ?: e.javaClass.name)
                                        null
                                    } ?: transactionExtras
                            }
                            transactionExtras = parsed
                        }
                        "nofill_urls" -> {
                            for (element in value.asJsonArray) {
                                // Each array element must be a JSON string; a non-string element
                                // makes asString throw.
                                val uri = Uri.parse(element.asString)
                                if (uri != null) {
                                    nofillUrls.add(uri)
                                }
                            }
                        }
                        "adapter_response_replacement_key" -> replacementKey = value.asString
                        "adResponseHeaders" -> {
                            var parsed: JsonObject? = cf1.a(value)
                            if (parsed == null) {
                                parsed =
                                    try {
                                        Gson().fromJson(value.asString, JsonObject::class.java)
                                    } catch (e: Exception) {
                                        val messages = ErrorTracker.forError(e, e).messages
                                        messages.add(e.message ?: e.javaClass.name)
                                        null
                                    } ?: responseHeaders
                            }
                            responseHeaders = parsed
                        }
                        "gws_query_id" -> gwsQueryId = value.asString
                        "is_idless" -> isIdless = value.asBoolean
                        "max_parallel_renderers" -> maxParallelRenderers = value.asInt
                        "latency" -> latency = value.asLong
                        "adResponseBody" -> responseBody = value.asString
                        "public_error" -> {
                            // A JSON null clears publicError. An object missing code or
                            // description, or holding the wrong kinds, is recorded and also yields
                            // null. {"code":3,"description":"No fill"} gives xo("No fill", 3),
                            // with the description passed first.
                            publicError =
                                if (value.isJsonNull) {
                                    null
                                } else {
                                    try {
                                        val code = value.asJsonObject.get("code").asInt
                                        val description = value.asJsonObject.get("description").asString
                                        xo(description, code)
                                    } catch (e: Exception) {
                                        val messages = ErrorTracker.forError(e, e).messages
                                        messages.add(e.message ?: e.javaClass.name)
                                        null
                                    }
                                }
                        }
                        "response_info_extras" -> responseInfoExtras = value.asJsonObject
                        "adRequestPostBody" -> requestPostBody = value.asString
                        "analytics_query_ad_event_id" -> analyticsEventId = value.asString
                        "refresh_load_delay_time_interval" -> refreshLoadDelay = value.asInt.toDuration(DurationUnit.SECONDS)
                        "response_code" -> responseCode = value.asInt
                        "bidding_data" -> {
                            var parsed: JsonObject? = cf1.a(value)
                            if (parsed == null) {
                                parsed =
                                    try {
                                        Gson().fromJson(value.asString, JsonObject::class.java)
                                    } catch (e: Exception) {
                                        val messages = ErrorTracker.forError(e, e).messages
                                        messages.add(e.message ?: e.javaClass.name)
                                        null
                                    } ?: biddingData
                            }
                            biddingData = parsed
                        }
                        "refresh_interval" -> refreshInterval = value.asInt.toDuration(DurationUnit.SECONDS)
                        else -> {}
                    }
                }
            }
            // The argument order follows hv_2's constructor, not the order of parsing. Several
            // arguments are Strings or JsonObjects, so swapping two of them would still compile.
            return hv_2(
                replacementKey,
                requestPostBody,
                requestUrl,
                responseBody,
                responseHeaders,
                biddingData,
                publicError,
                gwsQueryId,
                transactionExtras,
                isIdless,
                latency,
                maxParallelRenderers,
                nofillUrls,
                refreshInterval,
                refreshLoadDelay,
                responseCode,
                responseInfoExtras,
                analyticsEventId)
        }

        /**
         * Converts the string-keyed ad value JSON into m7_2. Missing type, precision or currency
         * are read with an empty-string default, which maps to UNKNOWN or an empty currency.
         */
        @JvmStatic
        fun parseAdValue(json: JsonObject): m7_2 {
            val typeName = cf1.a(json, "type", "")
            val precisionName = cf1.a(json, "precision", "")
            val currency = cf1.a(json, "currency", "")
            var value = cf1.e(json, "value")
            val type =
                when (typeName) {
                    "ONE_PIXEL" -> {
                        // For ONE_PIXEL the value is scaled down by 1000 before the m7_2 is built,
                        // so 5000 becomes 5; CPM and CPC keep the value as given.
                        value /= 1000
                        o7_2.ONE_PIXEL
                    }
                    "CPM" -> o7_2.CPM
                    "CPC" -> o7_2.CPC
                    else -> o7_2.UNKNOWN
                }
            // Name matching is exact and case-sensitive, so "precise" or any unlisted name gives
            // PrecisionType.UNKNOWN.
            val precision =
                when (precisionName) {
                    "PUBLISHER_PROVIDED" -> PrecisionType.PUBLISHER_PROVIDED
                    "PRECISE" -> PrecisionType.PRECISE
                    "ESTIMATED" -> PrecisionType.ESTIMATED
                    else -> PrecisionType.UNKNOWN
                }
            return m7_2(type, value, precision, currency)
        }

        /**
         * Numeric variant: type_num goes through AdValueTypeLookup.fromNumber, and precision_num
         * maps 1 to ESTIMATED, 2 to PUBLISHER_PROVIDED, 3 to PRECISE and anything else to UNKNOWN.
         * Unlike parseAdValue, ONE_PIXEL values are not scaled. Any missing key or wrong kind is
         * recorded and yields null.
         */
        @JvmStatic
        fun parseAdValueNumbers(json: JsonObject): m7_2? {
            return try {
                val type = AdValueTypeLookup.fromNumber(json.get("type_num").asInt)
                val value = json.get("value").asLong
                val precision =
                    when (json.get("precision_num").asInt) {
                        1 -> PrecisionType.ESTIMATED
                        2 -> PrecisionType.PUBLISHER_PROVIDED
                        3 -> PrecisionType.PRECISE
                        else -> PrecisionType.UNKNOWN
                    }
                val currency = json.get("currency").asString
                m7_2(type, value, precision, currency)
            } catch (e: Exception) {
                val messages = ErrorTracker.forError(e, e).messages
                messages.add(e.message ?: e.javaClass.name)
                null
            }
        }

        /**
         * Both prerequisite codes use the same table: 1 is CLICK, 2 is NOTIFICATION_CLICK, and 0
         * or any other number, such as 7, is UNDEFINED. cf1.a is given 0 and false as its third
         * argument for the codes and the flag. An exception is recorded and yields null.
         */
        @JvmStatic
        fun parsePrerequisites(json: JsonObject): n02? {
            return try {
                val impressionPrerequisite =
                    when (cf1.a(json, "impression_prerequisite", 0)) {
                        0 -> m02.UNDEFINED
                        1 -> m02.CLICK
                        2 -> m02.NOTIFICATION_CLICK
                        else -> m02.UNDEFINED
                    }
                val clickPrerequisite =
                    when (cf1.a(json, "click_prerequisite", 0)) {
                        0 -> m02.UNDEFINED
                        1 -> m02.CLICK
                        2 -> m02.NOTIFICATION_CLICK
                        else -> m02.UNDEFINED
                    }
                val notificationFlowEnabled = cf1.a(json, "notification_flow_enabled", false)
                n02(impressionPrerequisite, clickPrerequisite, notificationFlowEnabled)
            } catch (e: Exception) {
                val messages = ErrorTracker.forError(e, e).messages
                messages.add(e.message ?: e.javaClass.name)
                null
            }
        }

        /**
         * width and height are required. A missing key gives null from get, and the call on it
         * throws, so the error is recorded and null returned. is_fluid_height is optional and
         * defaults to false, so {"width":320,"height":50} gives n1(320, 50, false).
         */
        @JvmStatic
        fun parseAdSize(json: JsonObject): n1? {
            return try {
                n1(
                    json.get("width").asInt,
                    json.get("height").asInt,
                    json.get("is_fluid_height")?.asBoolean ?: false)
            } catch (e: Exception) {
                val messages = ErrorTracker.forError(e, e).messages
                messages.add(e.message ?: e.javaClass.name)
                null
            }
        }

        /**
         * Computes one top-level digest per requested algorithm over the given sections. Each
         * section is cut into chunks of at most 1,048,576 bytes, and each chunk is hashed with its
         * 5-byte prefix. The final digest covers the concatenation of marker, count and all chunk
         * digests. Id 1 is SHA-256 with 32-byte output and id 2 is SHA-512 with 64 bytes; any
         * other id throws IllegalArgumentException.
         */
        @JvmStatic
        @Throws(DigestException::class)
        fun computeContentDigests(digestAlgorithms: IntArray, contents: Array<DigestUpdater>): Array<ByteArray> {
            var totalChunkCountLong: Long = 0
            for (input in contents) {
                // Each section is rounded up to whole chunks and the counts are summed, so chunks
                // never span two sections. A 2,500,000-byte section gives (2,500,000 + 1,048,575)
                // / 1,048,576 = 3, and an empty section adds 0.
                totalChunkCountLong += (input.size() + 1048575L) / 1048576L
            }
            // A total of 2,097,151 chunks or more is rejected with DigestException before any
            // buffer is allocated.
            if (totalChunkCountLong >= 2097151L) {
                throw DigestException(Strings.appendLong(totalChunkCountLong, "Too many chunks: "))
            }
            val totalChunkCount = totalChunkCountLong.toInt()
            val digestsOfChunks = Array<ByteArray>(digestAlgorithms.size) { ByteArray(0) }
            for (i in digestAlgorithms.indices) {
                val digestAlgorithm = digestAlgorithms[i]
                val digestOutputSize: Int
                if (digestAlgorithm != 1) {
                    if (digestAlgorithm == 2) {
                        digestOutputSize = 64
                    } else {
                        throw IllegalArgumentException("Unknown content digest algorthm: " + digestAlgorithm)
                    }
                } else {
                    digestOutputSize = 32
                }
                // 0x5a || chunk count || chunk digests
                val concatenation = ByteArray(digestOutputSize * totalChunkCount + 5)
                // For SHA-256 with 3 chunks this buffer holds 32 * 3 + 5 = 101 bytes. Byte 0 is
                // 90, which is 0x5a, and bytes 1 to 4 receive the count from putLittleEndianInt,
                // which always writes exactly those indexes.
                concatenation[0] = 90
                putLittleEndianInt(concatenation, totalChunkCount)
                digestsOfChunks[i] = concatenation
            }
            // 0xa5 || chunk size, fed before each chunk
            val chunkContentPrefix = ByteArray(5)
            // -91 is 0xa5 as a signed byte. Bytes 1 to 4 are rewritten with each chunk's size just
            // before the prefix is fed.
            chunkContentPrefix[0] = -91
            // One MessageDigest per algorithm serves the whole run. digest(buf, offset, length)
            // resets it after each chunk, so the next chunk starts from a clean state.
            val messageDigests = Array<MessageDigest>(digestAlgorithms.size) {
                val digestAlgorithmName = getDigestAlgorithmName(digestAlgorithms[it])
                try {
                    MessageDigest.getInstance(digestAlgorithmName)
                } catch (e: NoSuchAlgorithmException) {
                    throw RuntimeException(digestAlgorithmName + " digest not supported", e)
                }
            }

            var sectionIndex = 0
            var chunkIndex = 0
            for (input in contents) {
                var inputRemaining = input.size()
                var inputOffset = 0L
                while (inputRemaining > 0L) {
                    // The last chunk of a section may be short. A 2,500,000-byte section yields
                    // chunks of 1,048,576, 1,048,576 and 402,848 bytes.
                    val chunkSize = min(inputRemaining, 1048576L).toInt()
                    putLittleEndianInt(chunkContentPrefix, chunkSize)
                    for (messageDigest in messageDigests) {
                        messageDigest.update(chunkContentPrefix)
                    }
                    try {
                        // updateDigests is called with all digests, the section-relative offset
                        // and the chunk size. An IOException becomes a DigestException carrying
                        // the global chunk index and the section index.
                        input.updateDigests(messageDigests, inputOffset, chunkSize)
                    } catch (e: IOException) {
                        throw DigestException(Strings.concatValues(chunkIndex, sectionIndex, "Failed to digest chunk #", " of section #"), e)
                    }
                    for (i in digestAlgorithms.indices) {
                        val digestAlgorithm = digestAlgorithms[i]
                        val concatenation = digestsOfChunks[i]
                        val digestOutputSize: Int
                        if (digestAlgorithm != 1) {
                            if (digestAlgorithm == 2) {
                                digestOutputSize = 64
                            } else {
                                throw IllegalArgumentException("Unknown content digest algorthm: " + digestAlgorithm)
                            }
                        } else {
                            digestOutputSize = 32
                        }
                        val messageDigest = messageDigests[i]
                        // Each chunk digest is written directly into the concatenation at 5 +
                        // chunkIndex * outputSize, so chunk 2 of SHA-512 lands at byte 133.
                        // chunkIndex runs across all sections, matching the total allocated above.
                        val actualDigestSize = messageDigest.digest(concatenation, chunkIndex * digestOutputSize + 5, digestOutputSize)
                        if (actualDigestSize != digestOutputSize) {
                            throw RuntimeException("Unexpected output size of " + messageDigest.algorithm + " digest: " + actualDigestSize)
                        }
                    }
                    inputRemaining -= chunkSize.toLong()
                    chunkIndex++
                    inputOffset += chunkSize.toLong()
                }
                sectionIndex++
            }
            // A new MessageDigest per algorithm hashes each concatenation. The result array is
            // indexed in the same order as digestAlgorithms.
            return Array<ByteArray>(digestAlgorithms.size) {
                val concatenation = digestsOfChunks[it]
                val digestAlgorithmName = getDigestAlgorithmName(digestAlgorithms[it])
                try {
                    MessageDigest.getInstance(digestAlgorithmName)
                } catch (e: NoSuchAlgorithmException) {
                    throw RuntimeException(digestAlgorithmName + " digest not supported", e)
                }.digest(concatenation)
            }
        }

        /**
         * Verifies one signer and returns its certificates. It picks the strongest supported
         * signature and verifies it over the signed data with the embedded public key. It then
         * checks that the digest records name the same algorithms in the same order, and records
         * this signer's content digest in the map shared by all signers. Finally it requires the
         * first certificate to carry that same public key. Each mismatch throws SecurityException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun verifySignerBlock(
            signerBlock: ByteBuffer,
            contentDigests: HashMap<Int, ByteArray?>,
            certFactory: CertificateFactory,
        ): Array<X509Certificate> {
            // FORMAT (length-prefixed):
            // * length-prefixed signed data
            // * length-prefixed signatures
            // * length-prefixed public key (SubjectPublicKeyInfo, ASN.1 DER, X.509)
            val signedData = readLengthPrefixedSlice(signerBlock)
            val signatures = readLengthPrefixedSlice(signerBlock)
            val publicKeyBytes = readLengthPrefixedBytes(signerBlock)

            val signatureAlgorithmIds = ArrayList<Int>()
            // -1 means no supported signature has been seen yet. Unsupported ids are still
            // recorded in signatureAlgorithmIds for the later order check, but they are never
            // chosen.
            var bestSigAlgorithm = -1
            var bestSigAlgorithmSignatureBytes: ByteArray? = null
            var signatureIndex = 0
            while (signatures.hasRemaining()) {
                signatureIndex++
                try {
                    val signature = readLengthPrefixedSlice(signatures)
                    // 8 bytes is the minimum: a 4-byte algorithm id plus the 4-byte length of the
                    // signature bytes.
                    if (signature.remaining() < 8) {
                        throw SecurityException("Signature record too short")
                    }
                    val sigAlgorithm = signature.int
                    signatureAlgorithmIds.add(sigAlgorithm)
                    // 0x0101..0x0104: RSA, 0x0201/0x0202: ECDSA, 0x0301: DSA
                    when (sigAlgorithm) {
                        257, 258, 259, 260, 513, 514, 769 -> {
                            // Ranking uses only the content digest, so ids built on SHA-512 (258,
                            // 260, 514) beat those on SHA-256, and on a tie the earlier record
                            // stays chosen. For example, records 259 then 260 select 260.
                            if (bestSigAlgorithm == -1 || compareDigestAlgorithms(sigAlgorithm, bestSigAlgorithm) > 0) {
                                // Signature bytes are read only for a record that becomes the
                                // best. Each record is its own slice, so skipping a payload does
                                // not disturb reading the next record.
                                bestSigAlgorithmSignatureBytes = readLengthPrefixedBytes(signature)
                                bestSigAlgorithm = sigAlgorithm
                            }
                        }
                        else -> {}
                    }
                } catch (e: IOException) {
                    throw SecurityException(
                        "Failed to parse signature record #" + signatureIndex,
                        e
                    )
                } catch (e: BufferUnderflowException) {
                    throw SecurityException(
                        "Failed to parse signature record #" + signatureIndex,
                        e
                    )
                }
            }
            // signatureIndex separates an empty signatures list from a list holding only
            // unsupported ids.
            if (bestSigAlgorithm == -1) {
                if (signatureIndex == 0) {
                    throw SecurityException("No signatures found")
                } else {
                    throw SecurityException("No supported signatures found")
                }
            }

            // Key algorithm for the chosen signature algorithm.
            val keyAlgorithm: String
            when (bestSigAlgorithm) {
                257, 258, 259, 260 -> keyAlgorithm = "RSA"
                513, 514 -> keyAlgorithm = "EC"
                769 -> keyAlgorithm = "DSA"
                else ->
                    throw IllegalArgumentException(
                        "Unknown signature algorithm: 0x" +
                                java.lang.Long.toHexString(bestSigAlgorithm.toLong())
                    )
            }

            // Find a suitable algorithm and key, and verify the best signature available.
            val keyAndParams: Pair<String, AlgorithmParameterSpec?>
            // Non-PSS ids map to JCA names without parameters. Ids 257 and 258 use RSA-PSS with
            // MGF1 over the same hash and a salt as long as the hash output: 32 bytes for SHA-256
            // and 64 for SHA-512.
            keyAndParams = when (bestSigAlgorithm) {
                259 -> Pair.create("SHA256withRSA", null)
                513 -> Pair.create("SHA256withECDSA", null)
                514 -> Pair.create("SHA512withECDSA", null)
                260 -> Pair.create("SHA512withRSA", null)
                769 -> Pair.create("SHA256withDSA", null)
                257 -> {
                    val params =
                        PSSParameterSpec(
                            "SHA-256",
                            "MGF1",
                            MGF1ParameterSpec.SHA256,
                            32 /* salt length */,
                            1 /* trailer field -- always 1 */
                        )
                    Pair.create("SHA256withRSA/PSS", params)
                }
                258 -> {
                    val params =
                        PSSParameterSpec(
                            "SHA-512",
                            "MGF1",
                            MGF1ParameterSpec.SHA512,
                            64 /* salt length */,
                            1 /* trailer field -- always 1 */
                        )
                    Pair.create("SHA512withRSA/PSS", params)
                }
                else ->
                    throw IllegalArgumentException(
                        "Unknown signature algorithm: 0x" +
                                java.lang.Long.toHexString(bestSigAlgorithm.toLong())
                    )
            }
            val jcaSignatureAlgorithm = keyAndParams.first
            val jcaSignatureAlgorithmParams = keyAndParams.second
            val sigVerified: Boolean
            try {
                val publicKey =
                    KeyFactory.getInstance(keyAlgorithm)
                        .generatePublic(X509EncodedKeySpec(publicKeyBytes))
                val sig = Signature.getInstance(jcaSignatureAlgorithm)
                sig.initVerify(publicKey)
                if (jcaSignatureAlgorithmParams != null) {
                    sig.setParameter(jcaSignatureAlgorithmParams)
                }
                // update consumes signedData up to its limit and leaves its position at the end.
                sig.update(signedData)
                sigVerified = sig.verify(bestSigAlgorithmSignatureBytes)
            } catch (e: GeneralSecurityException) {
                // Only these five exception types become SecurityException; any other
                // GeneralSecurityException is rethrown unchanged.
                if (e !is NoSuchAlgorithmException && e !is InvalidKeySpecException && e !is InvalidKeyException &&
                    e !is InvalidAlgorithmParameterException && e !is SignatureException) {
                    throw e
                }
                throw SecurityException(
                    Strings.concat("Failed to verify ", jcaSignatureAlgorithm, " signature"),
                    e
                )
            }
            if (!sigVerified) {
                throw SecurityException(
                    Strings.concat(jcaSignatureAlgorithm, " signature did not verify")
                )
            }
            // clear() sets position to 0 and limit to capacity. The slice's capacity equals the
            // signed-data length, so this rewinds it after update consumed it.
            signedData.clear()
            // Signed data begins with the length-prefixed digest records, followed by the
            // length-prefixed certificates; they are read in that order.
            val digests = readLengthPrefixedSlice(signedData)
            val digestAlgorithmIds = ArrayList<Int>()
            var contentDigest: ByteArray? = null
            var digestIndex = 0
            while (digests.hasRemaining()) {
                digestIndex++
                try {
                    val digest = readLengthPrefixedSlice(digests)
                    if (digest.remaining() < 8) {
                        throw IOException("Record too short")
                    }
                    val digestAlgorithm = digest.int
                    digestAlgorithmIds.add(digestAlgorithm)
                    // The digest record is matched by the chosen signature algorithm id, the same
                    // id used in the signature list.
                    if (digestAlgorithm == bestSigAlgorithm) {
                        contentDigest = readLengthPrefixedBytes(digest)
                    }
                } catch (e: IOException) {
                    throw IOException(
                        "Failed to parse digest record #" + digestIndex,
                        e
                    )
                } catch (e: BufferUnderflowException) {
                    throw IOException(
                        "Failed to parse digest record #" + digestIndex,
                        e
                    )
                }
            }
            // ArrayList equality compares element by element, so both lists must name the same ids
            // in the same sequence. [259, 260] against [260, 259] fails.
            if (signatureAlgorithmIds != digestAlgorithmIds) {
                throw SecurityException(
                    "Signature algorithms don't match between digests and signatures records"
                )
            }
            val digestAlgorithm = getContentDigestAlgorithm(bestSigAlgorithm)
            // The map is shared by every signer of one APK. The first signer for a content digest
            // algorithm sets the entry, and a later signer using the same algorithm must supply
            // byte-equal bytes, compared with MessageDigest.isEqual.
            val previousSignerDigest = contentDigests.put(digestAlgorithm, contentDigest)
            if (previousSignerDigest != null && (!MessageDigest.isEqual(previousSignerDigest, contentDigest))) {
                throw SecurityException(
                    getDigestAlgorithmName(digestAlgorithm) +
                            " contents digest does not match the digest specified by a preceding signer"
                )
            }

            val certificates = readLengthPrefixedSlice(signedData)
            val certs = ArrayList<X509Certificate>()
            var certificateIndex = 0
            // Every certificate must decode as X.509. Each is kept together with its encoded bytes
            // in ig_2, in listed order.
            while (certificates.hasRemaining()) {
                certificateIndex++
                val encodedCert = readLengthPrefixedBytes(certificates)
                val certificate: X509Certificate
                try {
                    certificate = certFactory.generateCertificate(ByteArrayInputStream(encodedCert)) as X509Certificate
                } catch (e: CertificateException) {
                    throw SecurityException(
                        "Failed to decode certificate #" + certificateIndex,
                        e
                    )
                }
                certs.add(ig_2(certificate, encodedCert))
            }

            // A signer must list at least one certificate.
            if (certs.isEmpty()) {
                throw SecurityException("No certificates listed")
            }
            // Only the first certificate is tied to the signing key, by comparing its encoded
            // public key byte for byte with the key from the signer record.
            val mainCertificate = certs[0]
            val certPublicKeyBytes = mainCertificate.publicKey.encoded
            if (!Arrays.equals(publicKeyBytes, certPublicKeyBytes)) {
                throw SecurityException("Public key mismatch between certificate and signature record")
            }

            return certs.toTypedArray()
        }


        // V2 APK Signing
// -----------------------------------------------------------------------------------------------------------------
        @JvmStatic
        @Throws(hg::class, IOException::class)
        fun verifyApkSignatureV2(apkFile: RandomAccessFile): Array<Array<X509Certificate>> {
            // Find the ZIP End of Central Directory (EoCD) record.
            val eocdAndOffsetInFile =
                if (apkFile.length() < 22L) {
                    // A file shorter than 22 bytes cannot hold an EoCD record, so no search is
                    // made.
                    null
                } else {
                    // The first search allows no comment and reads just the last 22 bytes. Only if
                    // it fails is the wider search, allowing up to 65,535 comment bytes, made.
                    findEndOfCentralDirectory(apkFile, 0)
                        ?: findEndOfCentralDirectory(apkFile, 65535)
                }
            if (eocdAndOffsetInFile == null) {
                throw hg("Not an APK file: ZIP End of Central Directory record not found in file with "
                                + apkFile.length()
                                + " bytes")
            }

            // From here the layout is checked backwards from the end of the file: EoCD, then the
            // Central Directory it points at, then the signing block footer before it, then the
            // whole block. The block's v2 entry supplies the signers and expected digests, and the
            // three signed regions are then re-digested and compared.
            val eocd = eocdAndOffsetInFile.first
            val eocdOffset = eocdAndOffsetInFile.second
            // A ZIP64 EoCD locator sits 20 bytes before the EoCD record.
            val zip64LocatorOffset = eocdOffset - 20L
            if (zip64LocatorOffset >= 0L) {
                apkFile.seek(zip64LocatorOffset)
                if (apkFile.readInt() == 1347094023) {
                    throw hg("ZIP64 APK not supported")
                }
            }

            // Find the APK Signing Block. The block immediately precedes the Central Directory.
            if (eocd.order() != ByteOrder.LITTLE_ENDIAN) {
                throw IllegalArgumentException("ByteBuffer byte order must be little endian")
            }
            // Offset 16 of the EoCD holds the Central Directory start and offset 12 its size, both
            // unsigned 32-bit. Masking into a Long keeps them non-negative, so a stored -1 reads
            // as 4,294,967,295.
            val cdStartOffset = eocd.getInt(eocd.position() + 16).toLong() and 0xffffffffL
            if (cdStartOffset >= eocdOffset) {
                throw hg(Strings.newBuilderLong(cdStartOffset, "ZIP Central Directory offset out of range: ",
                    ". ZIP End of Central Directory offset: ").append(eocdOffset).toString())
            }
            if (eocd.order() != ByteOrder.LITTLE_ENDIAN) {
                throw IllegalArgumentException("ByteBuffer byte order must be little endian")
            }
            val cdSizeFromEocd = eocd.getInt(eocd.position() + 12).toLong() and 0xffffffffL
            // The Central Directory must end exactly where the EoCD starts. With the CD at 1,000
            // and a size of 200, the EoCD must sit at 1,200.
            if (cdStartOffset + cdSizeFromEocd != eocdOffset) {
                throw hg("ZIP Central Directory is not immediately followed by End of Central Directory")
            }

            // 32 bytes is the smallest signing block accepted below: an 8-byte size header plus
            // the 24-byte footer.
            if (cdStartOffset < 32L) {
                throw hg(Strings.appendLong(cdStartOffset, "APK too small for APK Signing Block. ZIP Central Directory offset: "))
            }

            // The 24-byte footer directly before the Central Directory holds the block size at
            // offset 0 and two fixed 8-byte values at offsets 8 and 16, which must both match.
            val footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
            apkFile.seek(cdStartOffset - footer.capacity())
            apkFile.readFully(footer.array(), footer.arrayOffset(), footer.capacity())
            if ((footer.getLong(8) != 2334950737559900225L
                            || footer.getLong(16) != 3617552046287187010L)
            ) {
                throw hg("No APK Signing Block before ZIP Central Directory")
            }
            val blockSizeFromFooter = footer.getLong(0)
            // The stored size excludes the leading 8-byte size field, so it must at least cover
            // the footer. The upper bound keeps 8 + size within Int: 2,147,483,639 + 8 =
            // 2,147,483,647.
            if (blockSizeFromFooter < footer.capacity() || blockSizeFromFooter > 2147483639L) {
                throw hg(Strings.appendLong(blockSizeFromFooter, "APK Signing Block size out of range: "))
            }
            // For example, a footer size of 4,088 gives a 4,096-byte block starting 4,096 bytes
            // before the Central Directory.
            val totalSize = (8 + blockSizeFromFooter).toInt()
            val apkSigningBlockOffset = cdStartOffset - totalSize
            if (apkSigningBlockOffset < 0) {
                throw hg(Strings.appendLong(apkSigningBlockOffset, "APK Signing Block offset out of range: "))
            }
            val apkSigningBlock = ByteBuffer.allocate(totalSize)

            apkSigningBlock.order(ByteOrder.LITTLE_ENDIAN)
            apkFile.seek(apkSigningBlockOffset)
            apkFile.readFully(apkSigningBlock.array(), apkSigningBlock.arrayOffset(), apkSigningBlock.capacity())
            val apkSigningBlockSizeFromHeader = apkSigningBlock.getLong(0)

            // The size is stored twice, in the block's first 8 bytes and in its footer, and the
            // two must agree.
            if (apkSigningBlockSizeFromHeader != blockSizeFromFooter) {
                throw hg(Strings.newBuilderLong(apkSigningBlockSizeFromHeader,
                    "APK Signing Block sizes in header and footer do not match: ", " vs ")
                    .append(blockSizeFromFooter).toString())
            }

            val result = Pair.create(apkSigningBlock, apkSigningBlockOffset)
            val pairs = result.first
            val signingBlockOffset = result.second

            if (pairs.order() != ByteOrder.LITTLE_ENDIAN) {
                throw IllegalArgumentException("ByteBuffer byte order must be little endian")
            }
            // The pairs lie between the 8-byte header and the 24-byte footer; in a 4,096-byte
            // block they span bytes 8 to 4,072.
            val pairsEnd = pairs.capacity() - 24
            if (pairsEnd < 8) {
                throw IllegalArgumentException(
                    Strings.formatIndexed(pairsEnd, "end < start: ", " < 8")
                )
            }
            val capacity = pairs.capacity()
            if (pairsEnd > pairs.capacity()) {
                throw IllegalArgumentException(
                    Strings.concatValues(pairsEnd, capacity, "end > capacity: ", " > ")
                )
            }
            // The original limit and position are restored in finally, so taking the slice leaves
            // the block buffer's state unchanged even if a call throws.
            val originalLimit = pairs.limit()
            val originalPosition = pairs.position()
            val blockOfPairs: ByteBuffer
            try {
                pairs.position(0)
                pairs.limit(pairsEnd)
                pairs.position(8)
                blockOfPairs = pairs.slice()
                blockOfPairs.order(pairs.order())
            } finally {
                pairs.position(0)
                pairs.limit(originalLimit)
                pairs.position(originalPosition)
            }
            // Iterate over APK Signing Block entries and find the APK Signature Scheme v2 Block.
            var entryCount = 0

            // Each entry is an 8-byte length followed by a 4-byte id and len - 4 content bytes.
            // Entries are walked in order until the v2 id appears.
            while (blockOfPairs.hasRemaining()) {
                entryCount++
                if (blockOfPairs.remaining() < 8) {
                    throw hg(
                        "Insufficient data to read size of APK Signing Block entry #" + entryCount
                    )
                }
                val lenLong = blockOfPairs.long
                // A length below 4 cannot hold the id, and one above Int.MAX_VALUE cannot be
                // sliced.
                if (lenLong < 4 || lenLong > Int.MAX_VALUE) {
                    throw hg("APK Signing Block entry #$entryCount size out of range: $lenLong")
                }
                val len = lenLong.toInt()
                // nextEntryPos is taken after the length is read, so it points just past this
                // entry's id and content. It is used only when the id does not match.
                val nextEntryPos = blockOfPairs.position() + len
                if (len > blockOfPairs.remaining()) {
                    throw hg(
                        Strings.concat(entryCount, "APK Signing Block entry #", len, " size out of range: ", ", available: ")
                            .append(blockOfPairs.remaining()).toString()
                    )
                }
                val id = blockOfPairs.int // the ID from the pair
                if (id == 1896449818) {
                    // Found the APK Signature Scheme v2 Block.
                    val contentsSize = len - 4 // minus 4 bytes for the 'ID' field
                    val v2Block = sliceBuffer(blockOfPairs, contentsSize)
                    val channel = apkFile.channel
                    // verifySignerBlock fills this map for each signer with the expected digest
                    // per content digest algorithm; the check below relies on it.
                    val contentDigests: HashMap<Int, ByteArray?> = HashMap()
                    val signersToCertPaths = ArrayList<Array<X509Certificate>>()
                    val certFactory: CertificateFactory
                    try {
                        certFactory = CertificateFactory.getInstance("X.509")
                    } catch (e: CertificateException) {
                        throw RuntimeException("Failed to obtain X.509 CertificateFactory", e)
                    }
                    val signers: ByteBuffer
                    try {
                        signers = readLengthPrefixedSlice(v2Block)
                    } catch (e: IOException) {
                        throw SecurityException("Failed to read list of signers", e)
                    }
                    var signerIndex = 0
                    // Each signer is a length-prefixed slice. Any parse or verification failure is
                    // rethrown as SecurityException naming the 1-based signer number.
                    while (signers.hasRemaining()) {
                        signerIndex++
                        try {
                            val signer = readLengthPrefixedSlice(signers)
                            signersToCertPaths.add(verifySignerBlock(signer, contentDigests, certFactory))
                        } catch (ee: SecurityException) {
                            throw SecurityException(
                                Strings.formatIndexed(signerIndex, "Failed to parse/verify signer #", " block"),
                                ee
                            )
                        } catch (ee: BufferUnderflowException) {
                            throw SecurityException(
                                Strings.formatIndexed(signerIndex, "Failed to parse/verify signer #", " block"),
                                ee
                            )
                        } catch (ee: IOException) {
                            throw SecurityException(
                                Strings.formatIndexed(signerIndex, "Failed to parse/verify signer #", " block"),
                                ee
                            )
                        }
                    }

                    // signerIndex counts every signer visited, so this throws only when the
                    // signers list is empty.
                    if (signerIndex < 1) {
                        throw SecurityException("No signers found")
                    }
                    if (contentDigests.isEmpty()) {
                        throw SecurityException("No content digests found")
                    }
                    if (contentDigests.isEmpty()) {
                        throw SecurityException("No digests provided")
                    }

                    // The three digested regions are everything before the signing block, the
                    // Central Directory, and the EoCD. The signing block itself is left out of the
                    // digests.
                    val beforeApkSigningBlock = gg_2(channel, 0L, signingBlockOffset)
                    val centralDir = gg_2(channel, cdStartOffset, eocdOffset - cdStartOffset)
                    // The EoCD is digested with its CD offset pointing at the APK Signing Block.
                    val modifiedEocd = eocd.duplicate()
                    modifiedEocd.order(ByteOrder.LITTLE_ENDIAN)
                    if (modifiedEocd.order() != ByteOrder.LITTLE_ENDIAN) {
                        throw IllegalArgumentException("ByteBuffer byte order must be little endian")
                    }
                    val cdOffsetFieldPosition = modifiedEocd.position() + 16
                    // The offset must lie in 0..4,294,967,295, the range of an unsigned 32-bit
                    // field; toInt then keeps the same 32 bits.
                    if (signingBlockOffset < 0L || signingBlockOffset > 4294967295L) {
                        throw IllegalArgumentException(Strings.appendLong(signingBlockOffset, "uint32 value of out range: "))
                    }
                    modifiedEocd.putInt(modifiedEocd.position() + cdOffsetFieldPosition, signingBlockOffset.toInt())
                    val eocdSection = eg_2(modifiedEocd)
                    // Only algorithms that some signer declared are computed. The order of the
                    // keys fixes the index pairing between digestAlgorithms and
                    // actualContentDigests.
                    val digestAlgorithms = contentDigests.keys.toIntArray()
                    val actualContentDigests: Array<ByteArray>
                    actualContentDigests =
                        try {
                            computeContentDigests(
                                digestAlgorithms, arrayOf<DigestUpdater>(beforeApkSigningBlock, centralDir, eocdSection))
                        } catch (e: DigestException) {
                            throw SecurityException("Failed to compute digest(s) of contents", e)
                        }
                    for (i in digestAlgorithms.indices) {
                        val digestAlgorithm = digestAlgorithms[i]
                        val expectedDigest = contentDigests[digestAlgorithm]
                        val actualDigest = actualContentDigests[i]
                        // Any algorithm whose recomputed digest differs from the signer-supplied
                        // one fails the whole verification.
                        if (!MessageDigest.isEqual(expectedDigest, actualDigest)) {
                            throw SecurityException(
                                getDigestAlgorithmName(digestAlgorithm) +
                                        " digest of contents did not verify")
                        }
                    }
                    // Returns one certificate array per signer, in the order the signers appear.
                    return signersToCertPaths.toTypedArray()
                }
                blockOfPairs.position(nextEntryPos)
            }
            // Reached only when no entry in the signing block carries the v2 id.
            throw hg("No APK Signature Scheme v2 block in APK Signing Block")
        }


        @JvmStatic
        @Throws(hg::class, IOException::class)
        fun getApkSignerCertificates(filePath: String): Array<Array<X509Certificate>> {
            // The file is opened read-only. An IOException from close in finally is swallowed, so
            // it cannot replace an exception thrown by verification.
            val file = RandomAccessFile(filePath, "r")
            val certificates: Array<Array<X509Certificate>>
            try {
                certificates = verifyApkSignatureV2(file)
                file.close()
            } finally {
                try {
                    file.close()
                } catch (e: IOException) {
                    // A failing close is ignored.
                }
            }
            return certificates
        }

        @JvmStatic
        @Throws(IOException::class)
        fun findEndOfCentralDirectory(file: RandomAccessFile, maxCommentSize: Int): Pair<ByteBuffer, Long>? {
            // The range matches the EoCD's 16-bit comment-length field, which is read below and
            // masked with 0xffff.
            if (maxCommentSize < 0 || maxCommentSize > 65535) {
                throw IllegalArgumentException("maxCommentSize: " + maxCommentSize)
            }
            val fileSize = file.length()
            if (fileSize >= 22L) {
                // Only the file tail is read: 22 bytes plus as many comment bytes as allowed and
                // present. A 100-byte file searched with 65,535 reads all 100 bytes (78 + 22).
                val buffer = ByteBuffer.allocate(min(maxCommentSize.toLong(), fileSize - 22L).toInt() + 22)
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                val bufferOffsetInFile = fileSize - buffer.capacity()
                file.seek(bufferOffsetInFile)
                file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity())
                if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
                    throw IllegalArgumentException("ByteBuffer byte order must be little endian")
                }
                val capacity = buffer.capacity()
                var eocdOffsetInBuffer = -1
                if (capacity >= 22) {
                    val maxCommentLength = capacity - 22
                    val maxCandidates = min(maxCommentLength, 65535)
                    // Scan backwards for the EoCD signature whose comment length matches its position.
                    for (commentLength in 0..maxCandidates) {
                        // Candidates run from the last possible position backwards. A candidate
                        // counts only if its 4-byte signature matches and its comment-length field
                        // equals the bytes that follow the record, so matching bytes inside a
                        // comment are not taken unless the lengths agree.
                        val candidate = maxCommentLength - commentLength
                        if (buffer.getInt(candidate) == 101010256 &&
                            (buffer.getShort(candidate + 20).toInt() and 0xffff) == commentLength) {
                            eocdOffsetInBuffer = candidate
                            break
                        }
                    }
                }
                if (eocdOffsetInBuffer != -1) {
                    buffer.position(eocdOffsetInBuffer)
                    val eocd = buffer.slice()
                    eocd.order(ByteOrder.LITTLE_ENDIAN)
                    // Returns a little-endian slice starting at the record's signature, together
                    // with its absolute file offset.
                    return Pair.create(eocd, bufferOffsetInFile + eocdOffsetInBuffer)
                }
            }
            // null means the file is under 22 bytes or no candidate passed both tests.
            return null
        }
        // V2 APK Signing : END -----------------------------------------------------------------------------------------
        // -----------------------------------------------------------------------------------------------------------------

        @JvmStatic
        fun isEmulator(): Boolean {
            // On API 31 and later, a fingerprint containing "generic" or "emulator", or hardware
            // containing "ranchu", counts as an emulator. On older versions only a device name
            // starting with "generic" does. All tests are case-sensitive.
            return if (Build.VERSION.SDK_INT >= 31) {
                val fingerprint = Build.FINGERPRINT
                fingerprint.contains("generic")
                        || fingerprint.contains("emulator")
                        || Build.HARDWARE.contains("ranchu")
            } else {
                Build.DEVICE.startsWith("generic")
            }
        }

        /**
         * true selects URL-safe base64 without padding; false selects the standard alphabet with
         * padding.
         */
        @JvmStatic
        fun base64Encoding(isImpreciseDecoding: Boolean): BaseEncoding {
            return if (isImpreciseDecoding) {
                BaseEncoding.base64Url().omitPadding()
            } else {
                BaseEncoding.base64()
            }
        }

        /**
         * Odd length is rejected before any digit is read. Character.digit accepts both cases, so
         * "0aFF" gives bytes 0x0A and 0xFF, which is -1 as a signed byte.
         */
        @JvmStatic
        fun hexToBytes(s: String): ByteArray {
            if (s.length % 2 != 0) {
                throw IllegalArgumentException("Expected a string of even length")
            }
            val data = ByteArray(s.length / 2)
            var i = 0
            while (i < s.length) {
                val d1 = Character.digit(s[i], 16)
                val d2 = Character.digit(s[i + 1], 16)
                if (d1 == -1 || d2 == -1) {
                    throw IllegalArgumentException("input is not hexadecimal")
                }
                // The high digit is shifted into the upper nibble: "7f" gives 7 * 16 + 15 = 127.
                data[i / 2] = ((d1 shl 4) + d2).toByte()
                i += 2
            }
            return data
        }

        @JvmStatic
        fun searchSorted(needle: Int, sortedArray: List<Int>): Int {
            return Strings.hashListCombine(sortedArray, needle, 31)
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun getHashAlgorithmName(hash: gl0): String {
            // Maps by enum ordinal, so the declaration order of gl0's constants decides the name.
            // Ordinal 0 gives SHA-1 and ordinal 4 gives SHA-512; any later constant throws.
            return when (hash.ordinal) {
                0 -> "SHA-1"
                1 -> "SHA-224"
                2 -> "SHA-256"
                3 -> "SHA-384"
                4 -> "SHA-512"
                else -> throw GeneralSecurityException("Unsupported hash $hash")
            }
        }

        // -----------------------------------------------------------------
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun integerToFixedBytes(integer: BigInteger, length: Int): ByteArray {
            // Encodes a non-negative integer big-endian in exactly length bytes. toByteArray adds
            // a leading zero when the top bit is set, so length + 1 bytes pass only with a zero
            // first byte. With length 2: 1 pads to [00, 01], 65,535 trims [00, FF, FF] to [FF,
            // FF], and 65,536 ([01, 00, 00]) is too large.
            if (integer.signum() == -1) {
                throw IllegalArgumentException("integer must be nonnegative")
            }

            val bytes: ByteArray = integer.toByteArray()
            if (bytes.size == length) {
                return bytes
            }
            if (bytes.size > length + 1) {
                throw GeneralSecurityException("integer too large")
            }
            if (bytes.size == length + 1) {
                if (bytes[0].toInt() != 0) {
                    throw GeneralSecurityException("integer too large")
                }
                return Arrays.copyOfRange(bytes, 1, bytes.size)
            }
            val res = ByteArray(length)
            System.arraycopy(bytes, 0, res, length - bytes.size, bytes.size)
            return res
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun checkPublicExponent(publicExponent: BigInteger) {
            // The exponent must be odd and above 65,536. 65,537 passes, 65,536 fails the odd test,
            // and 3 fails the size test.
            if (!publicExponent.testBit(0)) {
                throw GeneralSecurityException("Public exponent must be odd.")
            }
            if (publicExponent <= BigInteger.valueOf(65536L)) {
                throw GeneralSecurityException("Public exponent must be greater than 65536.")
            }
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun checkRsaModulusSize(modulusSizeInBits: Int) {
            // Anything below 2048 bits fails whatever the mode.
            if (modulusSizeInBits < 2048) {
                throw GeneralSecurityException(String.format(
                    "Modulus size is %d; only modulus size >= 2048-bit is supported",
                    modulusSizeInBits))
            }
            // When z93.b.get() returns true only exactly 2048 or 3072 pass, so 4096 is refused
            // then and accepted otherwise.
            if (!z93.b.get() || modulusSizeInBits == 2048 || modulusSizeInBits == 3072) {
                return
            }
            throw GeneralSecurityException(String.format(
                "Modulus size is %d; only modulus size of 2048- or 3072-bit is " + "supported in FIPS mode.",
                modulusSizeInBits))
        }

        @JvmStatic
        @Throws(InvalidAlgorithmParameterException::class)
        fun checkAesKeySize(sizeInBytes: Int) {
            // The size is given in bytes: 16 and 32 pass, while 24 fails and is reported as 192
            // bits.
            if (sizeInBytes != 16 && sizeInBytes != 32) {
                // keySize in bits:
                throw InvalidAlgorithmParameterException(String.format(
                    "invalid key size %d; only 128-bit and 256-bit AES keys are supported",
                    sizeInBytes * 8)
                )
            }
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun checkSupportedHash(hash: gl0) {
            // Accepts ordinals 2, 3 and 4, which getHashAlgorithmName names SHA-256, SHA-384 and
            // SHA-512. Ordinals 0 and 1 (SHA-1 and SHA-224 there) are refused.
            when (hash.ordinal) {
                2, 3, 4 -> return
                else -> throw GeneralSecurityException("Unsupported hash: " + hash.name)
            }
        }

        // Prefers a Conscrypt AES-CMAC primitive backed by the local one; falls back to the local
        // primitive alone when Conscrypt or its AESCMAC is unavailable.
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun createCmac(commonParams: ba): MacPrimitive {
            // The local primitive is built first, so it is ready as the fallback whatever happens
            // in the try.
            val localPrimitive = ld2(commonParams.b.a.a())

            return try {
                val conscrypt =
                    nw.a()
                        ?: throw GeneralSecurityException("Conscrypt not available")
                // This call only checks that the provider offers AESCMAC and its result is
                // discarded. A missing algorithm throws NoSuchAlgorithmException, a
                // GeneralSecurityException, which lands in the catch.
                Mac.getInstance("AESCMAC", conscrypt)
                val conscryptPrimitive = md2(commonParams.b.a.a(), conscrypt)
                // With Conscrypt usable, both the local and the Conscrypt primitive are passed to
                // jd2, and that object is returned.
                jd2(localPrimitive, conscryptPrimitive)
            } catch (e: GeneralSecurityException) {
                localPrimitive
            }
        }

        /**
         * Recomputes a Poly1305 tag over data with the 32-byte one-time key and throws
         * GeneralSecurityException when it differs from tag. Arithmetic is done modulo 2^130 - 5
         * on five 26-bit limbs held in Longs.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun verifyPoly1305(key: ByteArray, data: ByteArray, tag: ByteArray) {
            // The first 16 key bytes form r, clamped below, and the last 16 form s, added at the
            // end.
            if (key.size != 32) {
                throw IllegalArgumentException("The key length in bytes must be 32.")
            }

            // r &= 0xffffffc0ffffffc0ffffffc0fffffff
            val t0 = readUnsignedIntLe(0, key) and 0x3ffffff.toLong()
            // r is split into five 26-bit limbs read from overlapping 4-byte windows at offsets 0,
            // 3, 6, 9 and 12, shifted by 0, 2, 4, 6 and 8 bits, so limb k starts at bit 26k. Each
            // mask both cuts to 26 bits and applies the clamp.
            val t1 = (readUnsignedIntLe(3, key) shr 2) and 0x3ffff03.toLong()
            val t2 = (readUnsignedIntLe(6, key) shr 4) and 0x3ffc0ff.toLong()
            val t3 = (readUnsignedIntLe(9, key) shr 6) and 0x3f03fff.toLong()
            val t4 = (readUnsignedIntLe(12, key) shr 8) and 0x00fffff.toLong()
            val r0 = t0
            val r1 = t1
            val r2 = t2
            val r3 = t3
            val r4 = t4
            // s_k = 5 * r_k folds products past 2^130 back in, because 2^130 is congruent to 5
            // modulo 2^130 - 5.
            val s1: Long = r1 * (5)
            val s2: Long = r2 * (5)
            val s3: Long = r3 * (5)
            val s4: Long = r4 * (5)
            var h0: Long = 0
            var h1: Long = 0
            var h2: Long = 0
            var h3: Long = 0
            var h4: Long = 0
            // The buffer has 17 bytes so that a 16-byte block can carry its extra 0x01 byte at
            // index 16.
            val buffer = ByteArray(16 + 1)
            var offset = 0
            while (offset < data.size) {
                // The last block may be short. It is zero-filled after its data and the 0x01 goes
                // right after the data, so a 5-byte block gets 0x01 at index 5 and index 16 stays
                // 0.
                val block_size = if (16 < data.size - offset) 16 else data.size - offset
                System.arraycopy(
                    data /*src*/, offset /*srcPos*/, buffer /*dest*/, 0 /*destPos*/, block_size /*length*/)
                if (block_size != 16) {
                    buffer.fill( 0 /*fromIndex*/,block_size, buffer.size /*toIndex*/)
                }
                buffer[block_size] = 0x01.toByte()
                offset += 16
                h0 += readUnsignedIntLe(0, buffer) and 0x3ffffff.toLong()
                h1 += (readUnsignedIntLe(3, buffer) shr 2) and 0x3ffffff.toLong()
                h2 += (readUnsignedIntLe(6, buffer) shr 4) and 0x3ffffff.toLong()
                h3 += (readUnsignedIntLe(9, buffer) shr 6) and 0x3ffffff.toLong()
                // For full blocks buffer[16] is 1. Shifted left 24 within limb 4, which starts at
                // bit 104, it sets bit 128 of the block value.
                h4 += ((readUnsignedIntLe(12, buffer) shr 8) and 0x3ffffff.toLong()) or
                        (buffer[16].toInt() shl 24).toLong()
                // d0 to d4 form h * r, with the wrap-around terms using s. Each carry beyond 26
                // bits is added into the next limb's sum.
                val d0 = h0 * r0 + h1 * s4 + h2 * s3 + h3 * s2 + h4 * s1
                val d1 = h0 * r1 + h1 * r0 + h2 * s4 + h3 * s3 + h4 * s2 + (d0 shr 26)
                val d2 = h0 * r2 + h1 * r1 + h2 * r0 + h3 * s4 + h4 * s3 + (d1 shr 26)
                val d3 = h0 * r3 + h1 * r2 + h2 * r1 + h3 * r0 + h4 * s4 + (d2 shr 26)
                val d4 = h0 * r4 + h1 * r3 + h2 * r2 + h3 * r1 + h4 * r0 + (d3 shr 26)
                h0 = d0 and 0x3ffffff.toLong()
                h1 = d1 and 0x3ffffff.toLong()
                h2 = d2 and 0x3ffffff.toLong()
                h3 = d3 and 0x3ffffff.toLong()
                h4 = d4 and 0x3ffffff.toLong()
                // The carry out of the top limb is worth 2^130, so it re-enters at the bottom
                // multiplied by 5.
                h0 += (d4 shr 26) * 5
                h1 += h0 shr 26
                h0 = h0 and 0x3ffffff.toLong()
            }

            // After the last block a full carry chain brings every limb down to 26 bits, again
            // folding the top carry back in times 5.
            h2 += (h1 shr 26)
            h1 = h1 and 0x3ffffff.toLong()
            h3 += (h2 shr 26)
            h2 = h2 and 0x3ffffff.toLong()
            h4 += (h3 shr 26)
            h3 = h3 and 0x3ffffff.toLong()
            h0 += (h4 shr 26) * 5
            h4 = h4 and 0x3ffffff.toLong()
            h1 += (h0 shr 26)
            h0 = h0 and 0x3ffffff.toLong()

            // Compute h - p and keep it unless it is negative.
            val g0: Long = h0 + 5
            val g1: Long = h1 + (g0 shr 26)
            val g2: Long = h2 + (g1 shr 26)
            val g3: Long = h3 + (g2 shr 26)
            val g4: Long = h4 + (g3 shr 26) - (1 shl 26)
            // mask is all ones when g4 is negative, meaning h < p, and h is then kept. Otherwise g
            // = h + 5 - 2^130 = h - p is taken. The choice uses masks, not a branch.
            val mask: Long = g4 shr 63
            h0 = (h0 and mask) or (g0 and 0x3ffffff.toLong() and mask.inv())
            h1 = (h1 and mask) or (g1 and 0x3ffffff.toLong() and mask.inv())
            h2 = (h2 and mask) or (g2 and 0x3ffffff.toLong() and mask.inv())
            h3 = (h3 and mask) or (g3 and 0x3ffffff.toLong() and mask.inv())
            h4 = (h4 and mask) or (g4 and mask.inv())

            // The five 26-bit limbs are repacked into four 32-bit words; word 0 takes limb 0 plus
            // the low 6 bits of limb 1, and so on.
            val key_h0: Long = h0 or (h1 shl 26)
            val key_h1: Long = (h1 shr 6) or (h2 shl 20)
            val key_h2: Long = (h2 shr 12) or (h3 shl 14)
            val key_h3: Long = (h3 shr 18) or (h4 shl 8)

            val k0: Long = readUnsignedIntLe(16 /*inputOffset*/, key /*buffer*/)
            val k1: Long = readUnsignedIntLe(20 /*inputOffset*/, key /*buffer*/)
            val k2: Long = readUnsignedIntLe(24 /*inputOffset*/, key /*buffer*/)
            val k3: Long = readUnsignedIntLe(28 /*inputOffset*/, key /*buffer*/)

            // s is added as a 128-bit little-endian number with carries between words. The carry
            // out of the top word is dropped, so the tag is (h + s) mod 2^128.
            val f0: Long = k0 + (key_h0 and 0xffffffffL)
            val f1: Long = k1 + (key_h1 and 0xffffffffL) + (f0 shr 32)
            val f2: Long = k2 + (key_h2 and 0xffffffffL) + (f1 shr 32)
            val f3: Long = (k3 + (key_h3 and 0xffffffffL) + (f2 shr 32)) and 0xffffffffL

            val output = ByteArray(16)
            putUnsignedIntLe(f0 and 0xffffffffL, 0 /*outputOffset*/, output /*buffer*/)
            putUnsignedIntLe(f1 and 0xffffffffL, 4 /*outputOffset*/, output /*buffer*/)
            putUnsignedIntLe(f2 and 0xffffffffL, 8 /*outputOffset*/, output /*buffer*/)
            putUnsignedIntLe(f3, 12 /*outputOffset*/, output /*buffer*/)
            // The 16-byte computed tag is compared with MessageDigest.isEqual, and any difference
            // throws.
            if (!MessageDigest.isEqual(output, tag)) {
                throw GeneralSecurityException("invalid MAC")
            }
        }

        /**
         * Copies the first ten limbs of [b] into [a] when [swap] is 1 and leaves [a] unchanged when
         * it is 0, without branching.
         */
        @JvmStatic
        fun conditionalSwap(a: LongArray, b: LongArray, swap: Int) {
            val mask = -swap
            for (i in 0..9) {
                val ai = a[i].toInt()
                a[i] = (ai xor ((b[i].toInt() xor ai) and mask)).toLong()
            }
        }

        @JvmStatic
        fun sha1Prefix(data1: ByteArray, data2: ByteArray): ByteArray? {
            // Hashes a 4-byte big-endian 16 followed by both arrays, and returns five bytes: a
            // zero, then the first four digest bytes. SHA-1 output is 20 bytes, so the size test
            // passes with a conforming provider.
            val digest = MessageDigest.getInstance("SHA-1")
            // Data: 0x00000010 || data1 || data2
            digest.update(byteArrayOf(0, 0, 0, 16))
            digest.update(data1)
            digest.update(data2)
            val fullDigest: ByteArray = digest.digest()
            if (fullDigest.size < 4) {
                return null
            } else {
                return byteArrayOf(0, fullDigest[0], fullDigest[1], fullDigest[2], fullDigest[3])
            }
        }

        @JvmStatic
        fun toByteArrayNonNegative(n: BigInteger): ByteArray {
            // Negatives are refused. For other values toByteArray gives the minimal
            // two's-complement form, so 128 becomes [00, 80] with a leading zero.
            if (n.signum() == -1) {
                throw IllegalArgumentException("n must not be negative")
            }
            return n.toByteArray()
        }

        // -----------------------------------------------------------------
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun concatBytes(vararg chunks: ByteArray): ByteArray {
            // The size test runs before each addition, so the running total never overflows Int.
            // One output array is allocated only after all sizes are known; with no chunks the
            // result is empty.
            var size = 0
            for (chunk in chunks) {
                if (size > Int.MAX_VALUE - chunk.size) {
                    throw GeneralSecurityException("exceeded size limit")
                }
                size += chunk.size
            }
            val output = ByteArray(size)
            var offset = 0
            for (chunk in chunks) {
                System.arraycopy(chunk, 0, output, offset, chunk.size)
                offset += chunk.size
            }
            return output
        }

        @JvmStatic
        fun xorBytes(a: ByteArray, aOffset: Int, b: ByteArray, sizeInBytes: Int): ByteArray {
            // The bounds are checked without computing aOffset + size, so large values cannot
            // overflow the check. A 16-byte a with aOffset 8 allows at most 8 bytes, and b is
            // always read from index 0.
            if (sizeInBytes < 0
                || a.size - sizeInBytes < aOffset
                || b.size - sizeInBytes < 0
            ) {
                throw IllegalArgumentException(
                    "That combination of buffers, offsets and length to xor "
                            + "result in out-of-bond accesses.")
            }

            val xor = ByteArray(sizeInBytes)
            for (i in 0..<sizeInBytes) {
                xor[i] =  (b[i].toInt() xor a[i + aOffset].toInt()).toByte()
            }
            return xor
        }
// -----------------------------------------------------------------

        @JvmStatic
        fun doubleBlock(input: ByteArray): ByteArray {
            // AES's block size is 128 bits, ie 16 bytes.
            val aesBlockSizeInBytes = 16
            // Any length other than 16 throws IllegalArgumentException before any shifting.
            require(input.size == aesBlockSizeInBytes) { "value must be a block." }

            val msb0s = ByteArray(aesBlockSizeInBytes)
            var i = 0
            while (i < aesBlockSizeInBytes) {
                // Doubling is done over GF(2^128).
                // In general, doubling is a left shift followed, if the MSB was set, by a XOR with
                // 0x87 (the 'irreducible polynomial': x^128 + x^7 + x^2 + x + 1).

                val b1 = ((input[i].toInt() shl 1) and 0xFE).toByte()
                msb0s[i] = b1 // left shift, dropping MSB.
                if (i < aesBlockSizeInBytes - 1) {
                    // Carry in the MSB of the next byte.
                    msb0s[i] = (b1.toInt() or (1 and (input[i + 1].toInt() shr 7))).toByte()
                }
                i++
            }
            // The 0x87 XOR applies only when input[0]'s top bit was set: for such a signed byte,
            // input[0] shr 7 is -1, and 0x87 and -1 is 0x87; otherwise the term is 0.
            msb0s[aesBlockSizeInBytes - 1] =
                (msb0s[aesBlockSizeInBytes - 1].toInt() xor (0x87 and (input[0].toInt() shr 7))).toByte()
            return msb0s
        }

        @JvmStatic
        fun growBuffer(buffer: ExpandableBuffer): ExpandableBuffer {
            // The requested capacity is twice the current size, so a size of 0 asks for capacity
            // 0.
            return buffer.withCapacity(buffer.size() * 2)
        }

        // Drops leading zero bytes and prepends a zero byte when the top bit is set.
        @JvmStatic
        fun minimalPositiveBytes(bytes: ByteArray): ByteArray {
            var signPadding = 0
            var start = 0
            while (start < bytes.size && bytes[start].toInt() == 0) {
                start++
            }
            // An all-zero input keeps its last byte, so [00, 00, 00] becomes [00]. An empty input
            // reaches bytes[-1] and throws.
            if (start == bytes.size) {
                start = bytes.size - 1
            }
            // Example: [00, 00, 90] trims to [90], whose top bit is set, so a zero is prepended to
            // give [00, 90].
            if ((bytes[start].toInt() and 0x80) == 128) {
                signPadding = 1
            }
            val result = ByteArray(bytes.size - start + signPadding)
            System.arraycopy(bytes, start, result, signPadding, bytes.size - start)
            return result
        }

        @JvmStatic
        fun toOrdinal(value: Int): Int {
            // 0 is treated as absent and throws NullPointerException; other values shift down by
            // one, so 1 becomes 0.
            if (value == 0) {
                throw NullPointerException()
            }
            return value - 1
        }

        @JvmStatic
        fun getContentDigestAlgorithm(sigAlgorithm: Int): Int {
            // Groups signature ids by their hash. The SHA-256 ones (257, 259, 513, 769) give 1 and
            // the SHA-512 ones (258, 260, 514) give 2, the ids getDigestAlgorithmName understands.
            return when (sigAlgorithm) {
                513, 769, 257, 259 -> 1
                514, 258, 260 -> 2
                else -> throw IllegalArgumentException(
                    "Unknown signature algorithm: 0x" +
                            java.lang.Long.toHexString(sigAlgorithm.toLong())
                )
            }
        }

        @JvmStatic
        fun compareDigestAlgorithms(algorithm1: Int, algorithm2: Int): Int {
            val digestAlgorithm1 = getContentDigestAlgorithm(algorithm1)
            val digestAlgorithm2 = getContentDigestAlgorithm(algorithm2)
            // Returns 1 when the first id uses SHA-512 and the second SHA-256, -1 for the reverse,
            // and 0 when both share a digest. An unknown id throws from getContentDigestAlgorithm
            // before any comparison.
            return when (digestAlgorithm1) {
                1 ->
                    when (digestAlgorithm2) {
                        1 -> 0
                        2 -> -1
                        else -> throw IllegalArgumentException(
                            "Unknown digestAlgorithm2: " + digestAlgorithm2
                        )
                    }
                2 ->
                    when (digestAlgorithm2) {
                        1 -> 1
                        2 -> 0
                        else -> throw IllegalArgumentException(
                            "Unknown digestAlgorithm2: " + digestAlgorithm2
                        )
                    }
                else -> throw IllegalArgumentException(
                    "Unknown digestAlgorithm1: " + digestAlgorithm1
                )
            }
        }
        @JvmStatic
        fun getDigestAlgorithmName(contentDigestAlgorithm: Int): String {
            // The returned names are standard MessageDigest algorithm names, passed straight to
            // MessageDigest.getInstance elsewhere in this file.
            return when (contentDigestAlgorithm) {
                1 -> "SHA-256"
                2 -> "SHA-512"
                else -> throw IllegalArgumentException(
                    "Unknown content digest algorthm: " + contentDigestAlgorithm
                )
            }
        }

        @JvmStatic
        fun sliceBuffer(buffer: ByteBuffer, size: Int): ByteBuffer {
            // Returns a view of the next size bytes and moves the source past them. newLimit <
            // position catches Int overflow of position + size, and the limit is narrowed only
            // while slice() runs, then restored in finally.
            if (size < 0) {
                throw IllegalArgumentException("size: " + size)
            }
            val limit = buffer.limit()
            val position = buffer.position()
            val newLimit = position + size
            if (newLimit < position || newLimit > limit) {
                throw BufferUnderflowException()
            }
            buffer.limit(newLimit)
            try {
                val result = buffer.slice()
                // slice() starts with big-endian order, so the source's order is copied onto the
                // view; the little-endian reads elsewhere depend on this.
                result.order(buffer.order())
                buffer.position(newLimit)
                return result
            } finally {
                buffer.limit(limit)
            }
        }
        @JvmStatic
        @Throws(IOException::class)
        fun readLengthPrefixedSlice(buffer: ByteBuffer): ByteBuffer {
            // Reads a 4-byte length in the buffer's byte order, then slices that many bytes. For
            // example, 03 00 00 00 followed by three payload bytes gives a 3-byte slice and leaves
            // the position after them.
            if (buffer.remaining() < 4) {
                throw IOException(
                    "Remaining buffer too short to contain length of length-prefixed field. " +
                            "Remaining: " + buffer.remaining()
                )
            }
            val len = buffer.int
            if (len < 0) {
                throw IllegalArgumentException("Negative length")
            } else if (len > buffer.remaining()) {
                throw IOException(
                    Strings.newBuilderInt(len, "Length-prefixed field longer than remaining buffer. Field length: ",
                        ", remaining: ").append(buffer.remaining()).toString()
                )
            }
            return sliceBuffer(buffer, len)
        }
        @JvmStatic
        @Throws(IOException::class)
        fun readLengthPrefixedBytes(buffer: ByteBuffer): ByteArray {
            // There is no check for 4 remaining bytes here, so a short buffer throws
            // BufferUnderflowException from getInt. verifySignerBlock's loops and the signer loop
            // in verifyApkSignatureV2 catch that type.
            val len = buffer.int
            if (len < 0) {
                throw IOException("Negative length")
            } else if (len > buffer.remaining()) {
                throw IOException(
                    Strings.newBuilderInt(len, "Underflow while reading length-prefixed value. Length: ",
                        ", available: ").append(buffer.remaining()).toString()
                )
            }
            val result = ByteArray(len)
            // buffer[result] is get(ByteArray): it copies len bytes into result and advances the
            // position by len.
            buffer[result]
            return result
        }

        @JvmStatic
        fun getErrorMessage(error: st0): String {
            // An INTERNAL_ERROR category returns the generic text before any type check. au0 and
            // bu0 also give it, the other listed subtypes return text from their own fields with
            // tt0 falling back from e to c's string form, and an unlisted st0 subtype throws
            // NoWhenBranchMatchedException.
            if (error.a() == e81.INTERNAL_ERROR) {
                return "Internal error."
            }
            return when (error) {
                is au0 -> "Internal error."
                is bu0 -> "Internal error."
                is wt0 -> error.c
                is tt0 -> error.e ?: error.c.toString()
                is vt0 -> error.c.toString()
                is ut0 -> error.toString()
                is xt0 -> error.c
                is zt0 -> error.c
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // -----------------------------------------------------------------------------------------------------------------

        @JvmStatic
        fun putLittleEndianInt(output: ByteArray, value: Int) {
            // Always writes indexes 1 to 4 and leaves index 0 for a marker byte; value 3 writes 03
            // 00 00 00 there. computeContentDigests uses it for both of its 5-byte prefixes.
            output[1] = (value and 0xff).toByte()
            output[2] = ((value ushr 8) and 0xff).toByte()
            output[3] = ((value ushr 16) and 0xff).toByte()
            output[4] = ((value ushr 24) and 0xff).toByte()
        }
        @JvmStatic
        fun putUnsignedIntLe(value: Long, outputOffset: Int, output: ByteArray) {
            // Writes the low 32 bits least significant first; higher bits are ignored, so
            // 0x1_0000_0001 writes 01 00 00 00.
            var value = value
            var i: Int = 0
            while (i < 4) {
                output[outputOffset + i] = (value and 0xffL).toByte()
                i++
                value = value shr 8
            }
        }
        @JvmStatic
        fun readUnsignedIntLe(inputOffset: Int, buffer: ByteArray): Long {
            // Assembles four bytes little-endian into an Int and widens it unsigned, so FF FF FF
            // FF gives 4,294,967,295 rather than -1. verifyPoly1305 relies on this when reading
            // overlapping windows at offsets such as 3 and 9.
            val result =
                (buffer.get(inputOffset).toInt() and 0xff) or
                        ((buffer.get(inputOffset + 1).toInt() and 0xff) shl 8) or
                        ((buffer.get(inputOffset + 2).toInt() and 0xff) shl 16) or
                        ((buffer.get(inputOffset + 3).toInt() and 0xff) shl 24)
            return Integer.toUnsignedLong(result)
        }
    }
}
