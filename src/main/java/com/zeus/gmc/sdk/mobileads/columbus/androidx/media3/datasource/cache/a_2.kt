/*
 * A single adapter class serves many unrelated callback interfaces, from media cache and frame
 * filtering to HTTP response handling, crash-report scopes, analytics properties and push-token
 * logging. Each instance carries an integer kind fixed at construction. Only the methods that
 * switch on it change behavior; the rest delegate straight to a static helper or do nothing. The
 * densest path is apply with kind 8, where a JSON response is checked for a success code and its
 * data field is Base64-decoded and AES-decrypted. The companion's fetchPushToken builds a kind 12
 * instance to act as its own completion listener.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.datasource.cache

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Base64
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.mi.selletec.ui.globalsearch.SearchActivity
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IPermissionHandleListener
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage
import com.xiaomi.onetrack.OneTrack
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.FlagSet
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.util.ListenerSet
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.datasource.DataSpec
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.analytics.AnalyticsListener
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.image.BitmapFactoryImageDecoder
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.extractor.DefaultExtractorsFactory
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.extractor.metadata.id3.Id3Decoder
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.extractor.mp3.Mp3Extractor
import app.util.AppUtils
import app.capability.NLPManager
import app.db.BaseApiRequest
import app.dispatch3.DispatchRunnable
import app.executor.ThreadPools
import functions.Transformer
import gamesdk.Base64Encoder
import gamesdk.ServerException
import io.branch.search.internal.dc
import io.branch.search.internal.i9_2
import io.branch.search.internal.j1_2
import io.branch.search.internal.j4_2
import io.branch.search.internal.s4_2
import io.branch.search.internal.z2_2
import io.sentry.FullyDisplayedReporter.FullyDisplayedReporterListener
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.k0_2
import io.sentry.cache.f_2
import io.sentry.cache.g_2
import io.sentry.k1_2
import io.sentry.l1_2
import io.sentry.m0_2
import io.sentry.m2_2
import io.sentry.o1_2
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import logging.LogSink
import okhttp3.EventListener
import okhttp3.internal.connection.i_2
import okhttp3.u_2
import org.json.JSONException
import org.json.JSONObject
import resume.ResumeHelper
import state.ScopeState
import app.util4.Logger2

/**
 * kind is read only by getConstructor, evaluate, the five-argument c, apply and h. Any value a
 * branch does not name falls to that method's else case, so kind 0, for example, takes the else
 * path in all five.
 */
class a_2(@JvmField val kind: Int) :
    CacheKeyFactory,
    ListenerSet.IterationFinishedEvent<Any>,
    BitmapFactoryImageDecoder.BitmapDecoder,
    DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
    Id3Decoder.FramePredicate,
    u_2,
    Transformer,
    LogSink,
    OnCompleteListener<String>,
    IViewMoreListener,
    IPermissionHandleListener,
    l1_2,
    m0_2,
    FullyDisplayedReporterListener,
    o1_2,
    OneTrack.ICommonPropertyProvider,
    i9_2,
    OnApplyWindowInsetsListener {

    /**
     * Any request yields kind 8, the value apply tests for before parsing and decrypting JSON. The
     * request itself is not kept.
     */
    constructor(request: BaseApiRequest) : this(8)

    /**
     * Every call receives the same shared EventListener.a instance, whatever call is passed in.
     */
    override fun b(call: i_2): EventListener {
        val listener = EventListener.a
        return listener
    }

    override fun buildCacheKey(dataSpec: DataSpec): String = CacheKeyFactory.f(dataSpec)

    /**
     * The cast throws ClassCastException if a listener that is not an AnalyticsListener reaches
     * this set.
     */
    override fun invoke(listener: Any, flags: FlagSet) = DefaultAnalyticsCollector.j0(listener as AnalyticsListener, flags)

    /**
     * The helper takes its arguments in the reverse order, with length first.
     */
    override fun decode(data: ByteArray, length: Int): Bitmap = BitmapFactoryImageDecoder.Factory.a(length, data)

    /**
     * Kind 3 selects DefaultExtractorsFactory.c, and every other kind gets b.
     */
    override fun getConstructor() = when (kind) {
        3 -> DefaultExtractorsFactory.c()
        else -> DefaultExtractorsFactory.b()
    }

    override fun d(): Any? = null

    /**
     * Kind 5 filters frames through Id3Decoder.a and any other kind through Mp3Extractor.b, with
     * all five arguments passed unchanged.
     */
    override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean = when (kind) {
        5 -> Id3Decoder.a(majorVersion, id0, id1, id2, id3)
        else -> Mp3Extractor.b(majorVersion, id0, id1, id2, id3)
    }

    /**
     * Kinds 21 through 25 map to i9_2.b, d, f, e and g in that order, so kind 23 calls f. Every
     * other kind calls i9_2.a.
     */
    override fun c(ctx: z2_2?, request: j1_2?, resData: s4_2?, extensions: dc?, state: j4_2?) = when (kind) {
        21 -> i9_2.b(ctx, request, resData, extensions, state)
        22 -> i9_2.d(ctx, request, resData, extensions, state)
        23 -> i9_2.f(ctx, request, resData, extensions, state)
        24 -> i9_2.e(ctx, request, resData, extensions, state)
        25 -> i9_2.g(ctx, request, resData, extensions, state)
        else -> i9_2.a(ctx, request, resData, extensions, state)
    }

    /**
     * The cast throws ClassCastException if options is a non-null m2_2 that is not
     * SentryAndroidOptions.
     */
    override fun c(options: m2_2?) {
        options as SentryAndroidOptions?
        val logger = k0_2.a
    }

    override fun a(position: Int) {
        val resultPage = DirectedBranchSearchResultPage.DEFAULT_VIEW_TYPE
    }

    override fun apply(obj: Any?): Any? {
        return when (kind) {
            8 -> {
                val response = obj as String?
                val jsonObject = JSONObject(response)
                // This first parse sits outside the try below, so a response that is not JSON or
                // lacks a head object throws JSONException instead of returning null.
                val head = jsonObject.get("head") as JSONObject
                val code = head.optInt("code")
                val msg = head.optString("msg")
                jsonObject.optString("data")
                // Any code other than 200 throws ServerException with the head's code and message.
                // A missing code reads as 0 through optInt, so it also throws.
                if (code != HTTP_OK) {
                    throw ServerException(code, msg)
                } else {
                    // decrypted stays null when any of the caught errors occurs, and that null
                    // becomes the result of apply.
                    var decrypted: String? = null
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            val body = JSONObject(response)
                            val bodyHead = body.get("head") as JSONObject
                            val data = body.getString("data")
                            // The IV is the head time with "000" appended
                            val iv = bodyHead.getString("time") + "000"
                            val key = SecretKeySpec("AES_KEY_16_BYTES".toByteArray(), "AES")
                            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                            // AES-CBC needs a 16-byte IV, so the time string must be 13 bytes long
                            // for the appended text to fill it. Any other length raises
                            // InvalidAlgorithmParameterException, which is caught, and the result
                            // is null.
                            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv.toByteArray()))
                            // data is read as Base64 without line wraps, and the decrypted bytes
                            // become a String in the platform default charset. Malformed Base64
                            // makes Base64.decode throw IllegalArgumentException, which none of
                            // the catches below handle.
                            decrypted = String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)))
                        } catch (e: NoSuchAlgorithmException) {
                            // Undecryptable payloads yield null
                        } catch (e: JSONException) {
                        } catch (e: InvalidKeyException) {
                        } catch (e: InvalidAlgorithmParameterException) {
                        } catch (e: NoSuchPaddingException) {
                        } catch (e: BadPaddingException) {
                        } catch (e: IllegalBlockSizeException) {
                        } catch (e: AssertionError) {
                        }
                    }
                    decrypted
                }
            }
            else -> {
                // Every kind other than 8 treats obj as a Throwable and passes it through
                // Base64Encoder.b. It then returns an Observable that emits that error instead of
                // a value.
                val exception = Base64Encoder.b(obj as Throwable?)
                io.reactivex.Observable.error<Any>(exception)
            }
        }
    }

    /**
     * Messages are discarded.
     */
    override fun log(message: String?) {}

    /**
     * A fresh map is built on each call and holds only the language entry. eventName is ignored.
     */
    override fun getDynamicProperty(eventName: String?): MutableMap<String, String>? {
        val map: MutableMap<String, String> = HashMap()
        map[LANGUAGE] = AppUtils.getLanguage2()
        return map
    }

    override fun e(requestCode: Int, isPermissionGranted: Boolean) {
        val resultPage = DirectedBranchSearchResultPage.DEFAULT_VIEW_TYPE
    }

    override fun h(scope: k1_2) {
        when (kind) {
            // Kind 15 empties the scope. b and c become null, each listed collection is cleared,
            // and a() is called between the clears.
            15 -> {
                scope.b = null
                scope.c = null
                scope.d.clear()
                val breadcrumbs = scope.e
                // The collection is cleared before observers are notified, and each observer is
                // handed this same, now empty, instance.
                breadcrumbs.clear()
                scope.i.scopeObservers.forEach {
                    // Each registered observer is cast to g_2, so an observer of any other type
                    // throws ClassCastException.
                    val observer = it as g_2
                    observer.b(f_2(0, observer, breadcrumbs))
                }
                scope.f.clear()
                scope.g.clear()
                scope.h.clear()
                scope.a()
                scope.o.clear()
            }
            else -> {
                // Other kinds swap in a new ScopeState while holding the lock on scope.m. The
                // write therefore cannot interleave with other code that locks the same object.
                synchronized(scope.m) {
                    scope.p = ScopeState(4)
                }
            }
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val entryPoint = SearchActivity.launchedFrom
        val manager = NLPManager.instance
        val requestVersion = manager.requestVersion
        // The work runs on the shared executor rather than the caller's thread, and it uses the
        // request version read at this moment.
        ThreadPools.executor.execute(DispatchRunnable(manager, requestVersion, 11))
        // The insets are returned unchanged, so none are consumed.
        return insets
    }

    override fun onComplete(task: Task<String>) {
        // A failed task is ignored without logging. Only a successful task has its token logged.
        if (!task.isSuccessful) return
        Logger2.debug("NotificationUtil", "FCM PUSH TOKEN:" + task.result)
    }

    companion object {
        private const val LANGUAGE = "language"
        private const val HTTP_OK = 200

        @JvmStatic
        fun fetchPushToken(isSetDebug: Boolean) {
            // The state is set to 2 before the check, so it changes even when no token is
            // requested.
            ResumeHelper.state.set(2)
            // The token is requested only when both the flag and debug logging are on. Its
            // listener is the kind 12 instance, which logs the token on success because onComplete
            // does not depend on kind.
            if (isSetDebug && Logger2.isDebugEnabled()) {
                FirebaseMessaging.getInstance().token?.addOnCompleteListener(a_2(12))
            }
        }
    }
}
