/*
 * Holds the search bar's hot-word hints and rotates which one is shown. As a lifecycle observer,
 * on ON_CREATE it decides whether to request new words, reuse cached ones or keep the current
 * ones, using the stored region-language pair and a 24-hour window, and on ON_RESUME it advances
 * once. updateSearchHints replaces the words, jumps to a random index and posts the hint to
 * hintLiveData. advanceHint steps the shared index and, when given true, re-posts itself every 3
 * seconds on the main handler.
 */
package com.mi.globalminusscreen.picker.business.search

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.PrefHelpers
import com.bumptech.glide.getLocalData
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.repository.response.SearchHintsInfo
import com.miui.ixnefen.block.core.MethodRecorder

import app.util4.DeviceUtils2
import logging.Logger

import java.util.Locale
import java.util.concurrent.ThreadLocalRandom
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 管理搜索框的热词提示，并定时轮换显示
 */
object SearchBarHintManager : LifecycleEventObserver {
    private val TAG = "SearchBarHintManager"

    val mainHandler: Handler = Handler(Looper.getMainLooper())

    // 读取的是最新的一份数据
    private val backgroundWords = arrayListOf<String>()

    /**
     * Every write uses postValue, so observers get each shown hint on the main thread.
     */
    val hintLiveData = MutableLiveData<String>()

    // 当前运行的是第几个热词的index
    @Volatile
    private var hintIndex = AtomicInteger(0)

    fun getCurrentHint(): String {
        MethodRecorder.i(7662)
        // The ever-growing index is wrapped here, for example index 7 with 3 words gives 1. With
        // no words, getOrNull returns null and the default string is shown.
        val currentHintIndex = if (backgroundWords.isNullOrEmpty()) 0 else hintIndex.get() % backgroundWords.size
        val hint = backgroundWords.getOrNull(currentHintIndex)
            ?: PAApplication.instance.resources.getString(R.string.pa_picker_gdt_hint_default)
        MethodRecorder.o(7662)
        return hint
    }

    fun loadDataFromServer() {
        MethodRecorder.i(7656)
        // Each call builds its own scope on the IO dispatcher, so the caller returns at once and
        // the task runs off the main thread.
        CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch(
            block = loadDataFromServerTask() as suspend CoroutineScope.() -> Unit
        )
        MethodRecorder.o(7656)
    }

    /**
     * The hints request. The hints server's endpoint stands in no file, so the request ends in its
     * callback's failure path (RequestCallback kind 0): the current words stay.
     */
    private fun loadDataFromServerTask(): suspend CoroutineScope.() -> Unit = {
        RequestCallback(0).w(IllegalStateException("no search hints endpoint"))
    }

    fun updateSearchHints(info: SearchHintsInfo?) {
        MethodRecorder.i(7660)
        Logger.d(TAG, "updateSearchHinsInfo : $info")
        // A null info or word list keeps the current words; an empty list clears them and posts
        // nothing.
        info?.backgroundWord?.let {
            backgroundWords.clear()
            backgroundWords.addAll(it)
            if (backgroundWords.size > 0) {
                // Starts at a random position from 0 to size - 1, so a new list need not open on
                // its first word.
                hintIndex.set(ThreadLocalRandom.current().nextInt(0, backgroundWords.size))
                hintLiveData.postValue(getCurrentHint())
            }
        }
        MethodRecorder.o(7660)
    }

    /**
     * 更新下一个框
     */
    fun advanceHint(restartLoop: Boolean) {
        MethodRecorder.i(7661)
        hintIndex.set(hintIndex.get() + 1)
        hintLiveData.postValue(getCurrentHint())
        if (restartLoop) {
            startLoop()
        }
        MethodRecorder.o(7661)
    }


    /**
     * 轮动搜索框的热词
     */
    private fun startLoop() {
        MethodRecorder.i(7658)
        // Removing first leaves at most one pending loopRunnable, so repeated calls never stack up
        // and speed the rotation.
        mainHandler.removeCallbacks(loopRunnable)
        // loopRunnable calls advanceHint(true), which comes back here, so the hint changes every 3
        // seconds until stopLoop.
        mainHandler.postDelayed(loopRunnable, 3 * 1000L)
        MethodRecorder.o(7658)
    }

    /**
     * 停止轮动搜索框的热词
     */
    fun stopLoop() {
        MethodRecorder.i(7659)
        Logger.d(TAG, "stopLoop")
        mainHandler.removeCallbacks(loopRunnable)
        MethodRecorder.o(7659)
    }

    val loopRunnable = Runnable {
        advanceHint(true)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        MethodRecorder.i(7665)
        Logger.e(TAG, "onStateChanged event : ${Thread.currentThread().name} $event")
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                MethodRecorder.i(7664)
                val region = DeviceUtils2.getCachedRegion()
                val language = Locale.getDefault().language
                val currentRegAndLanguage = "$region-$language"
                Logger.d(TAG, "loadDataFromServer region:$currentRegAndLanguage")

                // 跟历史的r和l不同，重新请求数据
                val lastRAndL =
                    PrefHelpers.getString(
                        "last_request_regin_and_language", ""
                    )
                // On a first run no pair is stored, so the default never matches and the branch
                // below requests data.
                val isSame = TextUtils.equals(currentRegAndLanguage, lastRAndL)
                if (!isSame) {
                    // r和l改变了， 从头开始
                    Logger.i(TAG, " r & l changed")
                    // 先用干掉旧的，再去获取新的
                    backgroundWords.clear()
                    // Saving before the request means the next ON_CREATE takes the time-window
                    // branch even if this request fails.
                    PrefHelpers.putString(
                        "last_request_regin_and_language",
                        currentRegAndLanguage
                    )
                    // 重新请求
                    loadDataFromServer()
                    MethodRecorder.o(7664)
                } else {
                    // 请求之前判断下，保证 24 小时才能请求一次数据。
                    val lastRequestTime = PrefHelpers.getLong(
                        "app_vault_base_data_timemillis_${DeviceUtils2.getCachedRegion()}_search_hints", 0L
                    )
                    // A stored time of 0 counts as never requested; otherwise any request less
                    // than 24 hours old is skipped.
                    if (lastRequestTime > 0L &&
                        System.currentTimeMillis() - lastRequestTime < TimeUnit.HOURS.toMillis(24L)
                    ) {
                        Logger.d("NetworkDataCacheManager", "checkCall search_hints  time < 24")
                        Logger.d(TAG, "loadDataFromServer ，check fail , return")
                        // Within the window, words already in memory are kept; only an empty list
                        // falls back to the local cache.
                        if (backgroundWords.isNullOrEmpty()) {
                            // 本地有可能有数据, 那就直接用吧，没关系
                            val searchHintsInfo: SearchHintsInfo? =
                                getLocalData(SearchHintsInfo::class.java, "search_hints")
                            // Covers both a missing cache object and one without words; either way
                            // a request goes out despite the window.
                            if (!searchHintsInfo?.backgroundWord.isNullOrEmpty()) {
                                Logger.d(TAG, "ben di you shu ju")
                                updateSearchHints(searchHintsInfo)
                            } else {
                                Logger.d(TAG, "ben di wu shu ju")
                                loadDataFromServer()
                            }
                        }
                    } else {
                        loadDataFromServer()
                    }
                    MethodRecorder.o(7664)
                }
            }
            Lifecycle.Event.ON_RESUME -> {
                // Passes false, so resuming shows the next hint once but does not start the
                // 3-second loop.
                advanceHint(false)
            }
            Lifecycle.Event.ON_DESTROY -> {
                source.lifecycle.removeObserver(this)
            }
            else -> Unit
        }
        MethodRecorder.o(7665)
    }

}
