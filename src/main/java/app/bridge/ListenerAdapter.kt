/*
 * Adapts many unrelated callback interfaces onto one class. Each instance holds an integer kind
 * and an untyped target, and most callbacks cast target to the type they need, so an instance
 * should only receive the callbacks that match the target it was built with. The paths are:
 * completing a CallbackToFutureAdapter completer from a future, streaming an okhttp answer into an
 * ImageSearchViewModel, storing a new DrasatiaSession key after a verified attestation response,
 * relaying native ad SDK events to listeners and reporters, shifting a view with the keyboard
 * insets, supplying Glide options and bitmap transforms, and driving Folme animations of an
 * OS3AnimationStrategy. The companion object turns a Throwable into a Sentry SentryException.
 */
package app.bridge

import android.content.res.Resources
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.bumptech.glide.load.engine.Resource
import com.mi.ai.search.business.imageSearch.model.ImageSearchContent
import com.mi.ai.search.business.imageSearch.model.ImageSearchViewModel
import com.mi.selletec.ui.globalsearch.SearchContainerView
import com.mi.selletec.ui.globalsearch.view.animation.OS3AnimationStrategy
import com.mi.globalminusscreen.ad.MinusNativeAdLoader
import com.mi.globalminusscreen.ad.MediationAdItem
import com.mi.globalminusscreen.ad.`NativeAdWrapper$AdListener`
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError

import io.sentry.protocol.Mechanism
import io.sentry.protocol.SentryException
import io.sentry.protocol.SentryStackFrame
import io.sentry.protocol.SentryStackTrace

import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.security.interfaces.ECPrivateKey
import java.util.Base64
import java.util.Collections
import java.util.Objects
import java.util.concurrent.TimeoutException


import miuix.animation.Folme
import miuix.animation.FolmeEase
import miuix.animation.base.AnimConfig
import miuix.animation.property.ViewProperty
import miuix.core.util.o_2
import miuix.core.util.q_2

import app.finder.core.AdClickListener
import app.option.Options

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import app.animation.MultiStateTransitionListener
import jwt.token.TypedClaims
import clickstate.ClickViewStore
import config.SearchConfig
import app.resource.EntryList
import app.search.ui2.Subscription
import app.helper.DrasatiaSession
import app.helper.DrasatiaUtils
import app.helper.SessionCallback
import app.util4.Logger2
import mi.AdStatReporter
import app.transform2.ResourceTransform

/** Multipurpose callback whose role is selected by [kind]; [target] holds the object it works on. */
class ListenerAdapter : FutureCallback<Any?>,
    com.bumptech.glide.Glide.RequestOptionsFactory, Callback,
    AdListener, `NativeAdWrapper$AdListener`, OnApplyWindowInsetsListener, SessionCallback,
    ResourceTransform {
    /**
     * Fixed at construction. Outside the constructors, only the four ad SDK callbacks read it, and
     * they only tell kind 11 apart from the other kinds. Every other method ignores kind and
     * relies on the type of target alone.
     */
    val kind: Int
    /**
     * Exposed to Java as a plain mutable field. A wrong type fails with ClassCastException in the
     * first method that casts it.
     */
    @JvmField
    var target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 26 gets the two-slot location buffer used by getViewRect. Kind 20 gets a null target,
     * which build replaces with a new instance. Every other kind starts with an empty list.
     */
    constructor(kind: Int) : this(
        when (kind) {
            26 -> IntArray(2)
            20 -> null
            else -> ArrayList<Any?>()
        }, kind
    )

    /**
     * Kind 14 looks up IncorrectJpegMetadataQuirk and any other kind looks up
     * CaptureSessionOnClosedNotCalledQuirk. The nullable cast lets a quirk that is absent from the
     * list become a null target.
     */
    constructor(f: EntryList, kind: Int) : this(
        when (kind) {
            14 -> f.findByClass(IncorrectJpegMetadataQuirk::class.java) as IncorrectJpegMetadataQuirk?
            else -> f.findByClass(CaptureSessionOnClosedNotCalledQuirk::class.java) as CaptureSessionOnClosedNotCalledQuirk?
        }, kind
    )

    /**
     * Wraps the stream in a UTF-8 reader stored as the target under kind 18.
     */
    constructor(stream: InputStream) : this(InputStreamReader(stream, Charsets.UTF_8), 18)

    /**
     * Always produces kind 8 with a fully configured OS3AnimationStrategy as target. animationType
     * is only logged.
     */
    constructor(searchActivityView: SearchContainerView, window: Window, animationType: Int) {
        this.kind = 8
        Log.d("OS3AnimationStrategy", "AnimationExecute" + animationType)

        val strategy = OS3AnimationStrategy()
// 保存arguments
        strategy.searchContainer = searchActivityView
        strategy.hostWindow = window

        // This listener is attached to the exit animation in releaseTouchExitAnimation.
        strategy.blurController = MultiStateTransitionListener(strategy, 0)
        // This is null when the container's parent is not a ViewGroup. The null value is then
        // stored and passed on as is.
        val scrollView: ViewGroup? = searchActivityView.parent as? ViewGroup
        strategy.contentContainer = scrollView
        // For a 2400-pixel-tall display, blurState is 2400 and blurProgress is 120. That value is
        // the TRANSLATION_Y offset that the animations below use for the hidden position.
        strategy.blurState =
            searchActivityView.context.resources.displayMetrics.heightPixels
        strategy.blurProgress = 0.05f * strategy.blurState

        // Copy the stored click-view state through a parcel; a failed write leaves it unset.
        val tmpClickViewStateResult: q_2? = ClickViewStore.lastState?.let {
            var result: q_2? = null
            Parcel.obtain().apply {
                setDataPosition(0)
                try {
                    it.writeToParcel(this, 0)
                } catch (e: Exception) {
                    recycle()
                    // Leaves the let block, so tmpClickViewStateResult becomes null. The parcel is
                    // recycled first so it is not leaked.
                    return@let null
                }
                // Rewinds to the start so that q_2 reads back exactly what writeToParcel wrote.
                setDataPosition(0)
                result = q_2(this)
                recycle()
            }
            result
        }
        miuix.core.util.j_2.v(scrollView)
        tmpClickViewStateResult?.let {
            it.a?.let { clickView ->
                val uncoveredViewRect = o_2(clickView)
                // Throws ClassCastException if b holds anything other than an IntArray.
                val coverInfo = clickView.b as IntArray
                miuix.core.util.j_2.m(
                    scrollView,
                    uncoveredViewRect.b,
                    coverInfo
                )
            }
        }
        // Assigned last, after all fields of the strategy are set. initAnimation,
        // onOpenStateChanged, onClosed and releaseTouchExitAnimation cast target to
        // OS3AnimationStrategy, so they only work on instances built by this constructor.
        this.target = strategy
    }

    /**
     * Only a payload that differs from the stored one triggers a new session key. An
     * equal payload returns with the session unchanged. Any exception, including a bad nonce or a
     * failed verification, is logged and leaves the session as it was.
     */
    override fun onSuccess2(response: String) {
        try {
            // The nonce is the "nonce" field of the JSON stored in sessionId. A missing field or
            // malformed JSON throws JSONException, which the catch below logs.
            val nonce =
                JSONObject((this.target as DrasatiaSession).sessionId).getString("nonce")
            // Decodes with the URL-safe Base64 alphabet. Input that is not valid Base64 throws
            // IllegalArgumentException, which is also caught below.
            val nonceBytes = Base64.getUrlDecoder().decode(nonce)
            // Checks the response against the session's clusterUuid and the decoded nonce before
            // its claims are used.
            val payload =
                DrasatiaUtils.verifyResponse(response, (this.target as DrasatiaSession).clusterUuid, nonceBytes)
            // Objects.equals treats two nulls as equal, so a null payload matching a null stored
            // payload also skips the update.
            if (!Objects.equals(payload.value as TypedClaims?, (this.target as DrasatiaSession).payload)) {
                Log.e("DrasatiaServerInterface", "begin updata drasatia payload")
                val attestationPayload = payload.value as TypedClaims?
                val currentKeyId = DrasatiaUtils.getCurrentKeyId(attestationPayload)
                val currentPublicKey = DrasatiaUtils.getSecureChannelPublicKey(
                    attestationPayload,
                    currentKeyId
                )
                val onboardKey =
                    com.fasterxml.jackson.annotation.PushAndAttestationHelpers.b(currentPublicKey)
                val onboardCert = com.fasterxml.jackson.annotation.PushAndAttestationHelpers.e(
                    (this.target as DrasatiaSession).keyPair.private as ECPrivateKey,
                    onboardKey
                )
                val session = this.target as DrasatiaSession
                val newPayload = payload.value as TypedClaims?
                synchronized(session.lock) {
                    session.sessionKey = onboardCert
                    session.payload = newPayload
                }
                Log.d("DrasatiaServerInterface", "Scheduled attestation success")
                return
            }
        } catch (e: Exception) {
            Log.e("DrasatiaServerInterface", "Attestation processing error", e)
        }
    }

    /**
     * Only logs. The session keeps its current key and payload.
     */
    override fun onFailure2(message: String) {
        Log.e("DrasatiaServerInterface", "Scheduled attestation failed: $message")
    }

    override fun build(): com.bumptech.glide.request.RequestOptions {
        // Kind 20 starts with a null target, so each call returns a new RequestOptions. A stored
        // RequestOptions is returned itself on every call.
        return target as com.bumptech.glide.request.RequestOptions? ?: com.bumptech.glide.request.RequestOptions()
    }

    override fun onFailure(p0: Throwable) {
        // A TimeoutException fails the future. Any other failure completes it successfully with an
        // empty list, so callers cannot tell that case apart from an empty result.
        val e = p0 is TimeoutException
        if (e) {
            (target as CallbackToFutureAdapter.Completer<Any?>).setException(p0)
        } else {
            (target as CallbackToFutureAdapter.Completer<Any?>).set(Collections.emptyList<Any?>())
        }
    }

    fun b(): Boolean {
        return false
    }

    /**
     * Network failures post ImageSearchContent state 1, the same state onResponse posts when no
     * answer text arrives.
     */
    override fun onFailure(call: Call, e: IOException) {
        Logger2.log("ImageSearchViewModel", "realImageSearchQuestion: onFailure [${e.message}]")
        (this.target as ImageSearchViewModel).questionResultLiveData.postValue(
            ImageSearchContent(1, null, null, null)
        )
    }

    override fun transform(resource: Resource<*>?, options: Options): Resource<*>? {
        // A null resource passes through as null. Otherwise the resource must hold a Bitmap, and
        // target must be the Resources used to build the drawable.
        if (resource == null) {
            return null
        }
        return com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource.obtain(target as Resources, resource as Resource<android.graphics.Bitmap>)
    }

    override fun onAdImpression() {
        MethodRecorder.i(4485)
        val mListener = this.target as MediationAdItem
        val nativeAd = mListener.nativeAd
        MethodRecorder.i(16190)
        // Throws NullPointerException if the ad item has no nativeAd.
        val preloaded = nativeAd!!.tracked
        MethodRecorder.o(16190)
        // The extra preload event is sent only when tracked is true. Every impression still
        // reaches onIdle and reportImpression.
        if (preloaded) {
            TrackReporter.trackEventByName("preload_nativeads_show")
        }
        MinusNativeAdLoader.onIdle()
        AdStatReporter.reportImpression(
            "1.386.1.21", mListener.getAdTypeName()
        )
        MethodRecorder.o(4485)
    }

    fun close() {

    }

    override fun onAdClick(iNativeAd: INativeAd?) {
        MethodRecorder.i(4486)
        // The native click event is recorded before the loader is notified and the click is
        // reported.
        AdStatReporter.recordEvent("ad_native_2")
        MinusNativeAdLoader.onIdle()
        // This is reported through reportClick with the ad item's type name.
        AdStatReporter.reportClick(
            "1.386.1.21",
            (target as MediationAdItem).getAdTypeName()
        )
        MethodRecorder.o(4486)
    }

    /**
     * Kind 11 forwards clicks to the AdClickListener. Other kinds forward them as
     * onAdClick(null), so the wrapped listener must accept a null ad.
     */
    override fun onAdClicked(adapter: NativeAd?) {
        // Kind 11 uses a listener that takes no arguments. Other kinds target a NativeAdWrapper
        // listener.
        when (kind) {
            11 -> (target as AdClickListener).onAdClicked()
            else -> {
                MethodRecorder.i(16194)
                (target as `NativeAdWrapper$AdListener`).onAdClick(null)
                MethodRecorder.o(16194)
            }
        }

    }

    override fun onAdError(adapter: NativeAdError?) {
        when (kind) {
            11 -> {}
            else -> {
                MethodRecorder.i(16193)
                MethodRecorder.o(16193)
            }
        }

    }

    private fun handleAdError(error: NativeAdError) {
    }

    override fun onAdLoaded(adapter: NativeAd?) {
        when (kind) {
            11 -> {}
            else -> {
                MethodRecorder.i(16192)
                MethodRecorder.o(16192)
            }
        }

    }

    /**
     * Reads the view's root insets rather than the insets argument. When the subscription is
     * disabled, nothing is updated, and imeVisible keeps its last value.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val subscription = target as Subscription
        if (subscription.enabled) {
            // getRootWindowInsets returns null for a detached view, in which case this call
            // changes nothing.
            ViewCompat.getRootWindowInsets(v)?.let { insetsCompat ->
                val imeVisible: Boolean = insetsCompat.isVisible(WindowInsetsCompat.Type.ime())
                // The keyboard has just been hidden.
                if (subscription.imeVisible && !imeVisible) {
                    subscription.imeHideListener?.onImeHidden()
                }
                // Stored after the comparison above, so the next call compares against this call's
                // state.
                subscription.imeVisible = imeVisible
                // While translationFrozen is set, visibility is still tracked but the view does
                // not move.
                if (!subscription.translationFrozen) {
                    if (insetsCompat.isVisible(WindowInsetsCompat.Type.ime())) {
                        // Each translation change is followed by onTranslationUpdated, in both
                        // branches.
                        subscription.targetView.translationY = Subscription.computeTranslation(
                            subscription,
                            insetsCompat.getInsets(WindowInsetsCompat.Type.ime()),
                            insetsCompat
                        )
                        subscription.onTranslationUpdated()
                    } else {
                        // With the keyboard hidden, the view returns to its resting position.
                        subscription.targetView.translationY = 0f
                        subscription.onTranslationUpdated()
                    }
                }
            }
        }
        // The insets are returned as received, so they are not consumed and still reach the views
        // below.
        return insets
    }

    private fun handleAdLoaded(adapter: NativeAd) {
    }

    override fun onLoggingImpression(adapter: NativeAd?) {
        when (kind) {
            11 -> {}
            else -> {
                MethodRecorder.i(16195)
                (target as `NativeAdWrapper$AdListener`).onAdImpression()
                MethodRecorder.o(16195)
            }
        }

    }

    private fun handleLoggingImpression(adapter: NativeAd) {}

    /**
     * Only lines starting with "data:" and longer than its six-character prefix count. The first
     * one flips questionCancelled and reports state "2" exactly once. Each chunk posts the
     * accumulated text as state 5. When the stream ends, the full text is posted as 6 with "3", or
     * 1 with "4" if nothing arrived.
     */
    override fun onResponse(call: Call, response: Response) {
        val viewModel = target as ImageSearchViewModel
        // With a null body, nothing is posted or tracked.
        val responseBody: ResponseBody? = response.body
        if (responseBody != null) {
            val source = responseBody.source()
            try {
                val totalContent = StringBuilder()
                while (!source.exhausted()) {
                    // Reads one line at a time. A line that is null or does not match is skipped
                    // without ending the loop.
                    val line = source.readUtf8Line()
                    if (line != null && line.startsWith("data:") && line.length > 6) {
                        // questionCancelled doubles as the first-chunk flag. If it was already
                        // true before the stream started, "2" is not reported.
                        if (!viewModel.questionCancelled) {
                            viewModel.questionCancelled = true
                            viewModel.trackAnswerState("2")
                        }
                        // If parseAnswerContent yields "Hel" and then "lo", the posts carry "Hel"
                        // and then "Hello", and the final post at state 6 carries "Hello".
                        totalContent.append(viewModel.parseAnswerContent(line))
                        viewModel.questionResultLiveData.postValue(
                            ImageSearchContent(5, null, totalContent.toString(), null)
                        )
                    }
                }
                val result = totalContent.toString()
                // An answer made only of empty chunks also ends here, as state 1 with "4".
                if (TextUtils.isEmpty(result)) {
                    viewModel.questionResultLiveData.postValue(
                        ImageSearchContent(1, null, null, null)
                    )
                    viewModel.trackAnswerState("4")

                } else {
                    viewModel.questionResultLiveData.postValue(
                        ImageSearchContent(6, null, result, null)
                    )
                    viewModel.trackAnswerState("3")

                }
            } catch (e: IOException) {
                e.printStackTrace()
                viewModel.questionResultLiveData.postValue(
                    ImageSearchContent(1, null, null, null)
                )
                viewModel.trackAnswerState("4")

            } catch (e: JSONException) {
                e.printStackTrace()
                viewModel.questionResultLiveData.postValue(
                    ImageSearchContent(1, null, null, null)
                )
                viewModel.trackAnswerState("4")

            } finally {
                // Closes the response on success and on both caught failures. Other exception
                // types are not caught here and propagate after the close.
                response.close()
            }
        }
    }

    /**
     * Copies the list into a new ArrayList before completing the future. A result that is not a
     * List throws ClassCastException.
     */
    override fun onSuccess(o: Any?) {
        (target as CallbackToFutureAdapter.Completer<Any?>).set(
            ArrayList(
                o as List<*>
            )
        )
    }

    fun initAnimation() {
        val strategy = target as OS3AnimationStrategy
        Log.d("OS3AnimationStrategy", "initialization")
        // Puts the container at once into its hidden state: shifted down by blurProgress, unscaled
        // and fully transparent.
        strategy.searchContainer?.let { container ->
            Folme.use(container).state().setTo(
                ViewProperty.TRANSLATION_Y, strategy.blurProgress,
                ViewProperty.SCALE_X, 1.0f,
                ViewProperty.SCALE_Y, 1.0f,
                ViewProperty.ALPHA, 0.0f
            )
        }
        // blurRadius is set directly on the strategy object, with no animation.
        Folme.use(strategy).setTo(
            "blurRadius",
            0
        )

    }

    fun onOpenStateChanged(isOpen: Boolean) {
        val strategy = target as OS3AnimationStrategy
        Log.d("OS3AnimationStrategy", "onOpened:$isOpen")
        // Only closing reacts: it reports the soft input as visible unless SearchConfig disables
        // it. Opening only logs.
        if (!isOpen) {
            strategy.onSoftInputVisibilityChanged(!SearchConfig.isSoftInputDisabled())
        }
    }

    fun onClosed() {
        val strategy = target as OS3AnimationStrategy
        Log.d("OS3AnimationStrategy", "onClosed:")
        // Resets blurRadius to 0 immediately. releaseTouchExitAnimation animates it to 0 instead.
        Folme.use(strategy).setTo(
            "blurRadius",
            0
        )
    }

    fun releaseTouchExitAnimation() {
        val strategy = target as OS3AnimationStrategy
        Log.d("OS3AnimationStrategy", "releaseTouchExitContinueAnimation:")

        // Set before the animations start.
        strategy.softInputShown = true

        // Animates blurRadius to 0 using the shared animConfig of OS3AnimationStrategy.
        Folme.use(strategy)
            .to(
                "blurRadius", 0,
                OS3AnimationStrategy.animConfig
            )
        // Springs the container back to the same hidden state that initAnimation sets. Alpha uses
        // its own sinOutFast curve, and blurController receives the animation events.
        strategy.searchContainer?.let {
            Folme.use(it)
                .state()
                .to(
                    ViewProperty.TRANSLATION_Y, strategy.blurProgress,
                    ViewProperty.SCALE_X, 1,
                    ViewProperty.SCALE_Y, 1,
                    ViewProperty.ALPHA, 0,
                    AnimConfig().setEase(FolmeEase.spring(0.95f, 0.35f))
                        .setSpecial(ViewProperty.ALPHA, OS3AnimationStrategy.sinOutFast)
                        .addListeners(strategy.blurController)
                )
        }
        // Reported as hidden right after the exit animation starts, without waiting for it to
        // finish.
        strategy.onSoftInputVisibilityChanged(false)
    }

    companion object {

        @JvmStatic
        fun buildSentryException(
            throwable: Throwable,
            mechanism: Mechanism?,
            threadId: Long?,
            frames: ArrayList<SentryStackFrame>?,
            snapshot: Boolean
        ): SentryException {
            // A class in the default package has no Package object. In that case the full class
            // name is kept and module stays null.
            val `package` = throwable.javaClass.`package`
            var exceptionClassName = throwable.javaClass.name
            val exception = SentryException()

            val message = throwable.message
            if (`package` != null) {
                // For java.lang.IllegalStateException, the type becomes "IllegalStateException"
                // and the module becomes "java.lang". A nested class keeps its outer-class prefix,
                // as in "Outer$Inner".
                exceptionClassName = exceptionClassName.replace(`package`.name + ".", "")
            }
            val module: String? = if (`package` != null) `package`.name else null
            // A stack trace is attached only when there is at least one frame. The snapshot flag
            // is only ever set to true, never cleared.
            if (frames != null && frames.isNotEmpty()) {
                val stackTrace = SentryStackTrace(frames)
                if (snapshot) {
                    stackTrace.snapshot = true
                }
                exception.stacktrace = stackTrace
            }
            exception.threadId = threadId
            exception.type = exceptionClassName
            exception.mechanism = mechanism
            exception.module = module
            // The value is the throwable's message, or null when it has none.
            exception.value = message
            return exception
        }

    }
}
