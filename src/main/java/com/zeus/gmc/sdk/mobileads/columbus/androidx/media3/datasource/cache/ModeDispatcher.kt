/*
 * ModeDispatcher implements many single-method callback interfaces in one class, and the integer
 * mode fixed at construction picks among alternative targets where one interface method has
 * several. Most methods forward straight to a static helper of another class. apply carries the
 * only sizeable logic: in mode 7, which the ApiClient constructor always selects, it checks a JSON
 * response envelope and AES-decrypts its data field. The companion's initFcmToken creates an
 * instance with mode 19 to log the FCM token result. No state is kept besides mode.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.datasource.cache

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Base64

import app.util.AppUtils

import app.functional.ObjectConsumer
import app.functional.ObjectFunction

import app.search.track.OneTrackHolder

import util.AppLog

import notification.NotificationUtil

import health.schedule.HealthDataHolder

import api.ApiClient


import provider.ValueProvider

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IPermissionHandleListener
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.onetrack.OneTrack
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.FlagSet
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.util.ListenerSet
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.datasource.DataSpec
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.analytics.AnalyticsListener
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.image.BitmapFactoryImageDecoder
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.extractor.DefaultExtractorsFactory
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.extractor.Extractor
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.extractor.metadata.id3.Id3Decoder
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.extractor.mp3.Mp3Extractor

import gamesdk.SdkException
import gamesdk.SessionStateHolderK
import gamesdk.ServerException

import io.branch.search.internal.i9_2
import io.branch.search.internal.z2_2
import io.branch.search.internal.j1_2
import io.branch.search.internal.j4_2
import io.branch.search.internal.s4_2
import io.branch.search.internal.dc_2
import io.reactivex.disposables.b_2
import io.sentry.FullyDisplayedReporter
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.k0_2
import io.sentry.b0_2
import io.sentry.cache.e_2
import io.sentry.l1_2
import io.sentry.m1_2
import io.sentry.n0
import io.sentry.n2_2
import io.sentry.p1_2
import io.sentry.u1_2

import java.lang.reflect.Constructor
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.HashSet

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import okhttp3.EventListener
import okhttp3.internal.connection.i_2
import okhttp3.t_2
import okhttp3.u_2

import org.json.JSONException
import org.json.JSONObject

// Shared implementation of several callbacks; [mode] selects the behaviour where one interface has several.
class ModeDispatcher(
    @JvmField val mode: Int,
) : CacheKeyFactory, ListenerSet.IterationFinishedEvent<AnalyticsListener>, BitmapFactoryImageDecoder.BitmapDecoder,
    DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, Id3Decoder.FramePredicate, ObjectFunction<Any?, Any?>,
    ValueProvider<Any?>, u_2, IViewMoreListener, IPermissionHandleListener, m1_2, n0,
    FullyDisplayedReporter.FullyDisplayedReporterListener, p1_2, OnCompleteListener<String>, i9_2, OneTrack.ICommonPropertyProvider, ObjectConsumer<b_2> {

    /**
     * The client argument is not read; building from a client always yields mode 7, the
     * response-parsing branch of apply.
     */
    constructor(client: ApiClient) : this(7)

    override fun onViewMore(portal: Int) {
        val ignored = DirectedBranchSearchResultPage.defaultViewType
    }

    /**
     * MethodRecorder.i and MethodRecorder.o take the same id, 1268, so the two calls pair up
     * around the lookup; every call gets the same EventListener.a whatever call is passed.
     */
    override fun b(call: i_2): EventListener {
        MethodRecorder.i(1268)
        val apply: t_2 = EventListener.a
        MethodRecorder.o(1268)
        return apply
    }

    override fun accept(b: b_2?) {
        val ignored = b
    }

    override fun onPermissionResult(request_code: Int, is_permission_granted: Boolean) {
        val ignored = DirectedBranchSearchResultPage.defaultViewType
    }

    /**
     * Returns null in every mode.
     */
    override fun d(): Any? {
        return null
    }

    /**
     * A new map is built on each call with a single language entry; the service argument plays no
     * part in the result.
     */
    override fun getDynamicProperty(service: String?): Map<String, Any> {
        val ignored: HashSet<*> = OneTrackHolder.recommendEvents
        val data = HashMap<String, Any>()
        data["language"] = AppUtils.getLanguage2()
        return data
    }

    override fun buildCacheKey(dataSpec: DataSpec): String {
        return CacheKeyFactory.f(dataSpec)
    }

    override fun decode(data: ByteArray?, length: Int): Bitmap? {
        // Factory.a takes the length first and the bytes second, the reverse of this method's
        // parameters.
        return BitmapFactoryImageDecoder.Factory.a(length, data)
    }

    override fun getConstructor(): Constructor<out Extractor>? {
        // Mode 3 selects DefaultExtractorsFactory.c and any other mode selects b, so one instance
        // always supplies the same constructor.
        return if (mode == 3)
            DefaultExtractorsFactory.c()
        else
            DefaultExtractorsFactory.b()
    }

    override fun evaluate(flags: Int, options: Int, sampleMimeType: Int, sampleRate: Int, channelCount: Int): Boolean {
        // Mode 5 routes to Id3Decoder.a and any other mode to Mp3Extractor.b; all five ints pass
        // through in the same order.
        return if (mode == 5)
            Id3Decoder.a(flags, options, sampleMimeType, sampleRate, channelCount)
        else
            Mp3Extractor.b(flags, options, sampleMimeType, sampleRate, channelCount)
    }

    override fun invoke(listener: AnalyticsListener, flags: FlagSet) {
        DefaultAnalyticsCollector.j0(listener, flags)
    }

    override fun g(scope: l1_2) {
        // Mode 13 empties the scope; any other mode only replaces scope.p with a new
        // HealthDataHolder(4).
        if (mode == 13) {
            // Clears the scope and lets the persisting observers store the emptied breadcrumbs.
            scope.b = null
            scope.c = null
            scope.d.clear()
            val breadcrumbs: MutableCollection<*> = scope.e
            breadcrumbs.clear()
            for (observer: b0_2 in scope.i.getScopeObservers()) {
                // Every observer is cast to g_2, so an observer of any other type throws
                // ClassCastException partway through the clearing.
                val cacheObserver = observer as io.sentry.cache.g_2
                cacheObserver.b(e_2(1, cacheObserver, breadcrumbs))
            }
            scope.f.clear()
            scope.g.clear()
            scope.h.clear()
            scope.a()
            scope.o.clear()
        } else {
            // Holding scope.m means the write to p cannot interleave with other code that locks
            // the same object.
            synchronized(scope.m) {
                scope.p = HealthDataHolder(4)
            }
        }
    }

    override fun c(dsn: n2_2?) {
        // The nullable cast lets null through but throws ClassCastException for any other options
        // type.
        val options = dsn as SentryAndroidOptions?
        val scope: u1_2? = k0_2.a
    }

    override fun apply(arg: Any?): Any? {
        // Mode 7 turns a response string into decrypted text or null; every other mode turns a
        // Throwable into an error Observable.
        return when (mode) {
            7 -> {
                // These steps run outside the try, so a non-String arg, malformed JSON or a
                // missing or non-object head propagates instead of yielding null.
                val s = arg as String
                val obj = JSONObject(s)
                val oHead = obj["head"] as JSONObject
                val iResultCode = oHead.optInt("code")
                val strMsg = oHead.optString("msg")
                val strData = obj.optString("data")
                //通用错误处理
                when (iResultCode) {
                    // Any other code throws ServerException with msg; a missing code reads as 0
                    // through optInt and is rejected the same way.
                    200 -> {}
                    else -> throw ServerException(iResultCode, strMsg)
                }
                // 解密
                if (!TextUtils.isEmpty(s)) {
                    try {
                        val obj1 = JSONObject(s)
                        val oHead1: JSONObject = obj1["head"] as JSONObject
                        // getString makes data required here, unlike the optString read above; if
                        // it is missing, the JSONException is caught and the result is null.
                        val strData1: String = obj1.getString("data")
                        // The IV is the head time followed by "000"; a 13-digit time such as
                        // 1234567890123 gives 16 bytes, the length AES-CBC needs, while any other
                        // length fails in init and ends as null.
                        val strTime: String = oHead1.getString("time") + "000"
                        val secKey: String = "YOUR_AES_KEY_16B"
                        // Kotlin's toByteArray encodes as UTF-8; AES accepts only 16, 24 or 32 key
                        // bytes, and other lengths raise InvalidKeyException, which maps to null.
                        val myKey: ByteArray = secKey.toByteArray()
                        val myIv: ByteArray = strTime.toByteArray()
                        val skeySpec: SecretKeySpec = SecretKeySpec(myKey, "AES")
                        val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                        cipher.init(Cipher.DECRYPT_MODE, skeySpec, IvParameterSpec(myIv))
                        // data must be Base64 without line breaks; Base64.decode signals bad input
                        // with IllegalArgumentException, which is not in the list below and is
                        // rethrown.
                        val original: ByteArray = cipher.doFinal(Base64.decode(strData1, Base64.NO_WRAP))
                        // This String, decoded as UTF-8, is the value of the try and so the result
                        // of apply.
                        String(original)
                    } catch (ignore: Exception) {
                        // Only the listed JSON and crypto exceptions become null; every other
                        // exception propagates to the caller.
                        when (ignore) {
                            is NoSuchAlgorithmException, is JSONException, is InvalidKeyException,
                            is InvalidAlgorithmParameterException, is NoSuchPaddingException,
                            is BadPaddingException, is IllegalBlockSizeException -> null
                            else -> throw ignore
                        }
                    } catch (ignore: AssertionError) {
                        null
                    }
                } else null
            }
            else -> {
                // A null arg passes the cast and goes to toSdkException as null; the Observable
                // delivers the error only when subscribed.
                val t = arg as Throwable?
                val exception: SdkException = SessionStateHolderK.toSdkException(t)
                io.reactivex.Observable.error<Any>(exception)
            }
        }
    }

    /**
     * The status is ignored in every mode.
     */
    override fun log(status: String?) {}

    override fun onComplete(task: Task<String>) {
        MethodRecorder.i(5403)
        // On success the token is logged; otherwise task.exception is logged, and that may be
        // null.
        AppLog.debug("NotificationUtil", "FCM PUSH TOKEN:" + (if (task.isSuccessful) task.result else task.exception))
        MethodRecorder.o(5403)
    }

    override fun c(
        configSource: z2_2,
        logger: j1_2,
        impressionApiServiceHolder: s4_2,
        searchImpressionsRecorder: dc_2,
        beaconTrackImpressionStorage: j4_2
    ): List<*>? {
        return when (mode) {
            // Modes 20 to 24 map to b, d, f, e and g in that order, with 22 going to f and 23 to
            // e; every other mode uses a.
            20 -> i9_2.b(configSource,logger,impressionApiServiceHolder,searchImpressionsRecorder,beaconTrackImpressionStorage)
            21 -> i9_2.d(configSource,logger,impressionApiServiceHolder,searchImpressionsRecorder,beaconTrackImpressionStorage)
            22 -> i9_2.f(configSource,logger,impressionApiServiceHolder,searchImpressionsRecorder,beaconTrackImpressionStorage)
            23 -> i9_2.e(configSource,logger,impressionApiServiceHolder,searchImpressionsRecorder,beaconTrackImpressionStorage)
            24 -> i9_2.g(configSource,logger,impressionApiServiceHolder,searchImpressionsRecorder,beaconTrackImpressionStorage)
            else -> i9_2.a(configSource,logger,impressionApiServiceHolder,searchImpressionsRecorder,beaconTrackImpressionStorage)
        }
    }

    companion object {
        @JvmStatic
        fun initFcmToken(immediately: Boolean) {
            MethodRecorder.i(5404)

            // The state is set to 2 on every call, even when no token request follows.
            NotificationUtil.fcmInitState.set(2)
            // The token is only requested when immediately is true and debug logging is on; the
            // mode-19 listener's onComplete logs the outcome and does not depend on mode.
            if (immediately && AppLog.isDebugEnabled()) {
                val task: Task<String> = FirebaseMessaging.getInstance().getToken()
                task.addOnCompleteListener(ModeDispatcher(19))
            }
            MethodRecorder.o(5404)
        }
    }
}
