/*
 * Holds one class whose constructor-chosen kind decides which of its interfaces and helper methods
 * are in use. The two untyped fields, target and delegate, are cast differently by each group of
 * methods. Kind 2 keeps a TokenRegistry behind a shared lock object, and kind 10 builds a list of
 * shortcut items against an exclusion set. Other instances act as future or single callbacks, a
 * Retrofit converter that decrypts and parses responses, a Glide encoder, a container merger, a
 * preference dialog builder or an ad load listener. Each method trusts the caller to have filled
 * both fields with the types it casts to, and a wrong pairing fails with ClassCastException.
 */
package com.mi.globalminusscreen.service.top.shortcuts

import dramerex.SwitchDelegate

import adaction.AdItemCallback
import addocs.AdDocCallback

import appcommon.DebugSwitch
import appcommon.ResponseCodec
import appcommon.ResponseLog

import android.annotation.SuppressLint
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.Base64
import android.view.View

import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.preference.DialogPreference
import androidx.preference.PreferenceDialogFragmentCompat

import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.SearchRequestResult
import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener
import com.bumptech.glide.load.resource.bitmap.e0_2
import com.google.gson.TypeAdapter
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdLoadRequest
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdMediationItem
import com.mi.selletec.ui.globalsearch.zeroPage.ad.ColumbusAdLoader
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.utils.DebugLog
import com.mi.globalminusscreen.utiltools.util.CryptoKeys
import com.miui.ixnefen.block.core.MethodRecorder
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdManagerListener
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdManager

import containermerge.ContainerMergeRule

import imageload.LoadOptions
import imageload.ResourceWriter

import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper

import java.io.File
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicReference

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import app.logging2.LogWriter

import miuix.preference.EditTextPreferenceDialogFragmentCompat
import miuix.preference.ListPreferenceDialogFragmentCompat
import miuix.preference.MultiSelectListPreferenceDialogFragmentCompat
import miuix.preference.x

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import reactive.SingleCallback

import retrofit2.Converter

import shortcutfilter.ShortcutExclusions
import shortcutitem.ShortcutItem

import worktokens.TokenRegistry

/**
 * Multi-purpose callback holder; which members are meaningful depends on [kind].
 */
@SuppressLint("RestrictedApi")
class CompositeCallbackHandler : FutureCallback<Any?>, ResourceWriter<Any>, AdManagerListener,
    Converter<Any, Any>, SingleCallback<Any?> {
    /**
     * Selects the behaviour of onSuccess: kind 1 completes a future with a list, and any other
     * kind forwards to a SingleCallback held in delegate.
     */
    @JvmField
    val kind: Int
    /**
     * Its runtime type depends on the caller, for example a ByteArray cache, a ContainerMergeRule,
     * a TokenRegistry, a TypeAdapter or an ad loader.
     */
    @JvmField
    var target: Any? = null
    /**
     * Its runtime type also depends on the caller, for example a Callable, a HashMap of
     * containers, a lock object, a ScheduledFuture or a fragment.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Leaves target and delegate null, so the caller must assign both before any method that casts
     * them runs.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(kind: Int, target: Any?, delegate: Any?) {
        this.kind = kind
        this.target = target
        this.delegate = delegate
    }

    /**
     * Starts with an empty list in target that addResolveItem fills, and keeps the exclusions in
     * delegate for filtering.
     */
    constructor(tag: ShortcutExclusions) {
        kind = 10
        target = ArrayList<Any?>()
        delegate = tag
    }

    /**
     * A fresh private object is stored as delegate so that the four token methods can synchronize
     * on one lock that no other code holds.
     */
    constructor(callbacks: TokenRegistry?) {
        kind = 2
        delegate = Any()
        target = callbacks
    }

    /**
     * Only the Callable is stored, and target stays null until getBytes first runs it.
     */
    constructor(callable: Callable<*>?) {
        kind = 7
        delegate = callable
    }

    /**
     * Computes the bytes lazily and caches them: the first call runs the Callable and stores its
     * result in target, and later calls return that array without calling again. With no Callable,
     * or a null result, an empty array is returned and nothing is cached.
     */
    @Throws(Exception::class)
    fun getBytes(): ByteArray {
        var bytes = target as ByteArray?
        if (bytes == null) {
            @Suppress("UNCHECKED_CAST")
            val callable = delegate as Callable<ByteArray>?
            if (callable != null) {
                bytes = callable.call()
                target = bytes
            }
        }
        return bytes ?: ByteArray(0)
    }

    /**
     * Stores a container under containerType in the delegate map. Example: containerType 3, a
     * local container holding [a,b] and an incoming container titled "X" holding [c]; with
     * fromType 2 and shouldReplace true, map[3] becomes a container titled "X" with the local type
     * and [a,b].
     */
    fun putContainer(containerType: Int, mContainer: FinderContainer?, fromType: Int, localContainer: FinderContainer?) {
        val mergeRule = target as ContainerMergeRule
        var tempList = mContainer
        // This branch is taken only for fromType 2 when the local container has elements, and
        // mContainer must then be non-null or the !! throws.
        if (localContainer != null && localContainer.mElements != null && !localContainer.mElements.isEmpty() &&
            fromType == 2 && mergeRule.shouldReplace(containerType, localContainer.mElements, mContainer!!.mElements)) {
            tempList = FinderContainer(mContainer.mTitle, localContainer.mContainerType, localContainer.mElements)
        }
        // Here tempList must be non-null. When the rule agrees, it is rebuilt from its own title,
        // type and elements, with null passed as the comparison list.
        if (fromType == 1 && mergeRule.shouldReplace(containerType, tempList!!.mElements, null)) {
            tempList = FinderContainer(tempList.mTitle, tempList.mContainerType, tempList.mElements)
        }
        // Writing the map replaces any earlier container stored for the same type.
        @Suppress("UNCHECKED_CAST")
        (delegate as HashMap<Int, FinderContainer?>)[containerType] = tempList
    }

    fun mergeContainers(result: SearchRequestResult) {
        // A null list leaves the map unchanged. For each incoming container, append types merge
        // into an existing local container, and all other types go through putContainer as
        // fromType 2.
        @Suppress("UNCHECKED_CAST")
        val containers = result.i as List<FinderContainer>?
        if (containers == null) {
            return
        }
        for (mContainer in containers) {
            val containerType = mContainer.mContainerType
            @Suppress("UNCHECKED_CAST")
            val localContainer = (delegate as HashMap<Int, FinderContainer?>)[containerType]
            if ((target as ContainerMergeRule).isAppendType(containerType)) {
                // An append type with no local container is skipped entirely, so it is not added
                // to the map.
                if (localContainer != null) {
                    mergeElements(containerType, mContainer, localContainer)
                }
            } else {
                putContainer(containerType, mContainer, 2, localContainer)
            }
        }
    }

    fun mergeElements(from: Int, mContainer: FinderContainer, localContainer: FinderContainer) {
        // Appends only when both lists are non-empty. The local list's current size is passed as
        // the last argument, so with 4 local elements appendElements receives 4.
        if (localContainer.mElements != null && !localContainer.mElements.isEmpty()
            && mContainer.mElements != null && !mContainer.mElements.isEmpty()) {
            (target as ContainerMergeRule).appendElements(localContainer.mElements, mContainer.mElements, from, localContainer.mElements.size)
        }
    }

    /**
     * Glide's TRANSFORMED strategy caches the resource after transformations, not the source data.
     */
    override fun getEncodeStrategy(options: LoadOptions): EncodeStrategy {
        return EncodeStrategy.TRANSFORMED
    }

    /**
     * Takes the bitmap out of the resource's BitmapDrawable and wraps it together with target. The
     * wrapped value is passed with the file and options to the delegate's k, whose boolean becomes
     * the result.
     */
    override fun encode(data: Any, file: File, options: LoadOptions): Boolean {
        val bitmap = com.bumptech.glide.load.resource.bitmap.d_2(
            ((data as Resource<*>).get() as BitmapDrawable).bitmap,
            target as com.bumptech.glide.load.engine.bitmap_recycle.a_2
        )
        return (delegate as com.bumptech.glide.load.resource.bitmap.b_2).k(bitmap, file, options)
    }

    /**
     * Copies the map's values into a new list, so later changes to the map do not show up in the
     * returned list.
     */
    fun toList(): ArrayList<Any?> {
        return ArrayList<Any?>((delegate as HashMap<*, *>).values)
    }

    /**
     * Like the other token methods, it locks on delegate, which throws if delegate is null. It
     * looks up the id directly in the registry's tokens map.
     */
    fun hasWorkSpec(id: androidx.work.impl.model.j_2): Boolean {
        synchronized(delegate!!) {
            return ((target as TokenRegistry).tokens as LinkedHashMap<*, *>).containsKey(id)
        }
    }

    /**
     * Reading body.string() consumes the response body. The text is then decrypted or decoded,
     * recorded with the tag taken from delegate, and parsed by the TypeAdapter in target.
     */
    @Throws(IOException::class)
    override fun convert(value: Any): Any? {
        val body = value as ResponseBody
        MethodRecorder.i(10438)
        val response: String = body.string()
        if (DebugSwitch.isDebug()) {
            DebugLog.printWithPrefix("解密前 》 response :    \n     ", response, "JsonConverterFactory")
        }
        // An encrypted payload that decodeP0 cannot decrypt makes this method throw IOException
        // instead of parsing a null string.
        var decodeResponse: String?
        if (ResponseCodec.isEncrypted(response)) {
            decodeResponse = decodeP0(response) ?: throw IOException("Failed to decrypt response")
        } else {
            decodeResponse = ResponseCodec.decode(response)
        }

        if (DebugSwitch.isDebug()) {
            DebugLog.printWithPrefix("解密后 》 response :    \n     ", decodeResponse, "JsonConverterFactory")
        }
        // The record tag is "jsonConvert-" followed by delegate, which must be a String here.
        ResponseLog.record(decodeResponse, "jsonConvert-".plus(delegate as kotlin.String))
        val result: Any? = (target as TypeAdapter<*>).fromJson(decodeResponse)
        MethodRecorder.o(10438)
        return result
    }

    // AES/CBC decryption of the "data" field; the IV is the head time in milliseconds.
    private fun decodeP0(content: String): String? {
        // The AES key is the byte form of CryptoKeys.aesKey. AES accepts only 16, 24 or 32 bytes,
        // and any other length raises InvalidKeyException, which is caught below and yields null.
        val keyText = CryptoKeys.aesKey
        var dec: String? = null
        MethodRecorder.i(15783)
        // Empty or null content returns null without parsing. MethodRecorder.o is called on this
        // path and on the normal path so that each i has a matching o.
        if (TextUtils.isEmpty(content)) {
            MethodRecorder.o(15783)
            return dec
        }
        try {
            val jSONObject = JSONObject(content)
            val str = jSONObject["head"] as JSONObject
            val datastr = jSONObject.getString("data")
            // AES/CBC needs a 16-byte IV, so the head time must be 13 characters long after "000"
            // is appended; any other length makes init throw and the method returns null.
            val timestamp = str.getString("time") + "000"
            val key: ByteArray = keyText.toByteArray()
            val secretKeySpec = SecretKeySpec(key, "AES")
            val cipher: Cipher
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val ivParameterSpec = IvParameterSpec(timestamp.toByteArray())
            // Mode 2 is Cipher.DECRYPT_MODE. The data field is Base64-decoded before doFinal runs,
            // and a wrong key or corrupt data shows up as BadPaddingException.
            cipher.init(2, secretKeySpec, ivParameterSpec)
            val decrypted = cipher.doFinal(Base64.decode(datastr, Base64.DEFAULT))
            if (DebugSwitch.isDebug()) {
                LogWriter.debug("Widget-NewsFlowUtils - Mail.Ru - HttpMonitorInterceptor", String(decrypted))
            }
            // The decrypted bytes are turned into text with Kotlin's default UTF-8. When any
            // caught exception occurs, dec stays null.
            dec = String(decrypted)
        } catch (e: NoSuchAlgorithmException)  {
            e.printStackTrace()
        } catch (e: JSONException)  {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        } catch (e:InvalidAlgorithmParameterException){
            e.printStackTrace()
        } catch ( e:NoSuchPaddingException){
            e.printStackTrace()
        } catch ( e:BadPaddingException){
            e.printStackTrace()
        } catch (e:IllegalBlockSizeException){
            e.printStackTrace()
        }
        MethodRecorder.o(15783)
        return dec
    }

    /**
     * Locks on the same object as the other token methods and removes the token for the id from
     * the registry, returning what removeToken returns.
     */
    fun getWorkSpec(id: androidx.work.impl.model.j_2): androidx.work.impl.i_2? {
        synchronized(delegate!!) {
            return (target as TokenRegistry).removeToken(id)
        }
    }

    /**
     * Removes from the registry every token that matches the string id, under the shared lock.
     */
    fun getWorkSpecsById(
        workSpecId: String
    ): List<*> {
        synchronized(delegate!!) {
            return (target as TokenRegistry).removeTokens(workSpecId)
        }
    }

    /**
     * Reads the token for the id without removing it, under the shared lock.
     */
    fun getWorkSpecInternal(id: androidx.work.impl.model.j_2): androidx.work.impl.i_2? {
        synchronized(delegate!!) {
            return (target as TokenRegistry).tokenFor(id)
        }
    }

    /**
     * For kind 1, the list is copied before completion so that later changes to the source list
     * cannot affect the future's value. The ScheduledFuture is then cancelled with interruption
     * allowed.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            1 -> {
                val original = result as List<*>
                val copy = ArrayList<Any?>(original)
                @Suppress("UNCHECKED_CAST")
                (target as androidx.concurrent.futures.i_2<Any?>).b(copy)
                (delegate as ScheduledFuture<*>).cancel(true)
            }
            else -> {
                // Every kind other than 1 simply forwards the result to the SingleCallback held in
                // delegate.
                @Suppress("UNCHECKED_CAST")
                (delegate as SingleCallback<Any?>).onSuccess(result)
            }
        }
    }

    /**
     * RxJava's DisposableHelper.replace stores d in the target reference without disposing the
     * previous disposable. If the reference is already disposed, it disposes d instead.
     */
    override fun onSubscribe(d: Disposable) {
        @Suppress("UNCHECKED_CAST")
        DisposableHelper.replace(target as AtomicReference<Disposable>, d)
    }

    /**
     * Errors are always forwarded to the delegate callback, whatever the kind.
     */
    override fun onError(e: Throwable) {
        (delegate as SingleCallback<*>).onError(e)
    }

    /**
     * On failure the same future is completed with an unmodifiable empty list rather than with an
     * error, and the ScheduledFuture is still cancelled. A consumer therefore cannot tell a
     * failure apart from an empty result.
     */
    override fun onFailure(t: Throwable) {
        val strings = Collections.unmodifiableList(emptyList<Any?>())
        @Suppress("UNCHECKED_CAST")
        (target as androidx.concurrent.futures.i_2<Any?>).b(strings)
        (delegate as ScheduledFuture<*>).cancel(true)
    }

    companion object {
        /**
         * Volatile so that the double-checked locking in getInstance publishes a fully initialised
         * handler to other threads.
         */
        @Volatile
        @JvmField
        var instance: CompositeCallbackHandler? = null

        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimated(
            source: ImageDecoder.Source, width: Int, height: Int, options: LoadOptions
        ): e0_2 {
            // Glide's DefaultOnHeaderDecodedListener applies the requested width, height and
            // options while ImageDecoder reads the header.
            val drawable =
                ImageDecoder.decodeDrawable(source, DefaultOnHeaderDecodedListener(width, height, options))
            // Only an AnimatedImageDrawable is accepted; a static drawable makes the method throw
            // IOException.
            return if (drawable is AnimatedImageDrawable) {
                e0_2(drawable, 2)
            } else {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
        }

        @JvmStatic
        fun getInstance(): CompositeCallbackHandler {
            MethodRecorder.i(13889)
            try {
                // The first check avoids taking the lock once the instance exists. The second
                // check, inside the lock, stops two threads from each building an instance.
                if (instance == null) {
                    synchronized(CompositeCallbackHandler::class.java) {
                        if (instance == null) {
                            // The singleton is kind 0, so its onSuccess forwards to delegate,
                            // which is set to SwitchDelegate(4).
                            val handler = CompositeCallbackHandler(0)
                            handler.delegate = SwitchDelegate(4)
                            handler.target = PAApplication.instance
                            instance = handler
                        }
                    }
                }
                return instance!!
            } finally {
                MethodRecorder.o(13889)
            }
        }
    }

    /**
     * Appends an item only if it has info, its component is not excluded and no item already in
     * the list has an equal component.
     */
    fun addResolveItem(item: ShortcutItem) {
        val itemInfo = item.info
        if (itemInfo == null) {
            return
        }
        val excluded = (delegate as ShortcutExclusions).excluded as Set<*>
        val component = itemInfo.component
        if (excluded.contains(component)) {
            return
        }
        @Suppress("UNCHECKED_CAST")
        val list = target as ArrayList<ShortcutItem?>
        var find: ShortcutItem? = null
        // A null component skips the duplicate search, so every item with a null component is
        // appended. Example: two items both with component null both land in the list.
        if (component != null) {
            for (dataItem in list) {
                if (dataItem == null) {
                    continue
                }
                val dataInfo = dataItem.info
                if (dataInfo == null || !component.equals(dataInfo.component)) {
                    continue
                }
                find = dataItem
                break
            }
        }
        if (find != null) {
            return
        }
        list.add(item)
    }

    /**
     * Fills the builder with the title, icon, button labels and message from the fragment's
     * preference, and uses the fragment as the listener for both buttons. helper.g picks which
     * fragment subtype handles the view and builder steps: 2, 3, or any other value.
     */
    fun createDialog(): miuix.appcompat.app.l_2 {
        val fragment = delegate as PreferenceDialogFragmentCompat
        val context = fragment.context
        val preference: DialogPreference = fragment.w()
        val builder = miuix.appcompat.app.j_2(context)
        val dialogView = miuix.preference.a_2(context, builder)
        dialogView.setTitle(preference.S0)
        dialogView.setIcon(preference.U0)
        dialogView.setPositiveButton(preference.V0, fragment)
        dialogView.setNegativeButton(preference.W0, fragment)
        val helper = target as x
        val view: View? = when (helper.g) {
            2 -> (helper.h as EditTextPreferenceDialogFragmentCompat).z()
            3 -> (helper.h as ListPreferenceDialogFragmentCompat).z()
            else -> (helper.h as MultiSelectListPreferenceDialogFragmentCompat).z()
        }
        // When a content view exists it is passed to y and then set on the dialog. Only when there
        // is no view is the preference message shown instead.
        if (view != null) {
            @Suppress("DEPRECATION")
            when (helper.g) {
                2 -> (helper.h as EditTextPreferenceDialogFragmentCompat).y(view)
                3 -> (helper.h as ListPreferenceDialogFragmentCompat).y(view)
                else -> (helper.h as MultiSelectListPreferenceDialogFragmentCompat).y(view)
            }

            dialogView.setView(view)
        } else {
            dialogView.setMessage(preference.T0)
        }
        when (helper.g) {
            2 -> miuix.preference.a_2(
                (helper.h as EditTextPreferenceDialogFragmentCompat).context, builder)
            3 -> (helper.h as ListPreferenceDialogFragmentCompat).C(builder)
            else -> (helper.h as MultiSelectListPreferenceDialogFragmentCompat).C(builder)
        }

        val dialog = builder.a()
        // Only helper.g == 2 sets a soft input mode on the window, and window!! throws if the
        // dialog has no window.
        val needInputMethod = helper.g == 2
        if (needInputMethod) {
            dialog.window!!.setSoftInputMode(5)
        }
        return dialog
    }

    override fun onAdError(error: NativeAdError) {
        val columbusAdLoader: ColumbusAdLoader = target as ColumbusAdLoader
        // Retries only while retryCount is negative. Example: at -1 it becomes 0 and loadAds runs
        // again, and the next error falls through to the failure report.
        if (columbusAdLoader.retryCount < 0) {
            columbusAdLoader.retryCount++
            app.kotlin.reflect.LogShortcuts.c("ColumbusAdLoader", "ColumbusAdLoader onAdError retryCount = " + columbusAdLoader.retryCount)
            (delegate as NativeAdManager).loadAds()
        } else {
            app.kotlin.reflect.LogShortcuts.c("ColumbusAdLoader", "ColumbusAdLoader onAdError")
            // Without a listener the failure is only logged. Otherwise the listener's callback
            // receives the ad error code and the listener's tagId.
            val listener: AdLoadRequest? = columbusAdLoader.listener
            if (listener != null) {
                val errorCode: Int = error.errorCode
                val param = listener.tagId
                app.kotlin.reflect.LogShortcuts.c(
                    "AdAppManager",
                    "AdAppManager requestFail tagId:$param errorCode:$errorCode"
                )
                listener.callback.onRequestFail(errorCode, param)
            }
        }
    }

    /**
     * Rebuilds the loader's ad list from the manager on every call. adManager must be non-null
     * here or the !! throws.
     */
    override fun onAdsLoaded() {
        val columbusAdLoader: ColumbusAdLoader = target as ColumbusAdLoader
        app.kotlin.reflect.LogShortcuts.c("ColumbusAdLoader", "ColumbusAdLoader onAdsLoaded")
        // Clearing first keeps repeated loads from piling up duplicate ads.
        columbusAdLoader.loadedAds.clear()
        val adManager: NativeAdManager = columbusAdLoader.adManager!!
        @Suppress("UNCHECKED_CAST")
        val ads: Collection<NativeAd>? = adManager.adsList as Collection<NativeAd>?
        if (ads != null && !ads.isEmpty()) {
            columbusAdLoader.loadedAds.addAll(
                ads
            )
        }
        // Without a listener, the ads become mediation items in the loader. With a listener, they
        // become Doc entries that are handed to the listener.
        if (columbusAdLoader.listener == null) {
            // The item list is cleared even when no ads were loaded, so an empty load leaves it
            // empty.
            val newsItems = columbusAdLoader.mediationItems
            newsItems.clear()
            val ads2 = columbusAdLoader.loadedAds
            if (ads2.isNotEmpty()) {
                @Suppress("UNCHECKED_CAST")
                for (it in ads2 as ArrayList<NativeAd>) {
                    app.kotlin.reflect.LogShortcuts.c("ColumbusAdLoader", "parseNativeAdsData : " + it.adTitle)
                    newsItems.add(
                        AdMediationItem(
                            it.adTitle,
                            it.downloadPackageName,
                            it.adIconUrl,
                            true,
                            AdItemCallback(it, 8),
                            it.adBody,
                            it.adCallToAction,
                            it
                        )
                    )
                }
            }
        } else {
            // The docs list is rebuilt from scratch, and onDocsLoaded receives it even when it is
            // empty.
            val docs = columbusAdLoader.docs
            docs.clear()
            val ads3 = columbusAdLoader.loadedAds
            if (ads3.isNotEmpty()) {
                @Suppress("UNCHECKED_CAST")
                for (it in ads3 as ArrayList<NativeAd>) {
                    app.kotlin.reflect.LogShortcuts.u("ColumbusAdLoader", "parseShoppingAdsData, [title]=" + it.adTitle + ", [imageUrl]=" + it.adCoverImageUrl + ", [body]=" + it.adBody + ", [price]=" + it.price + ", [currency]=" + it.currency + ", [currency]=" + it.currency + ", [dcprice]=" + it.dcprice)
                    val item = Doc(
                        null, it.adCoverImageUrl, null, 0, it.adTitle, null, null, 0L, 699,
                        null, null, null, null, null, null, null,
                        it.adBody, it.price, it.dcprice, it.currency, true, AdDocCallback(it, 12),
                        null, null, null, it.adCallToAction, null, null, null
                    )
                    docs.add(item)
                }
            }
            val listener = columbusAdLoader.listener
            listener?.onDocsLoaded(columbusAdLoader.docs)
        }
    }
}
