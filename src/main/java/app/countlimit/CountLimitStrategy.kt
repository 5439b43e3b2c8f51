/*
 * Compares local widget counts with a CountLimitResponse's limit and warning thresholds and hands
 * the outcome to listeners. startCountLimit creates an AssistantWidgetCounter lazily, loads the
 * cached response and refreshes counts. updateLimitInfo then builds a new LimitResult and
 * publishes it to limitInfo, with callbacks run on the main thread. Any exception in that path is
 * replaced by an error result. Listeners added while no result exists are held weakly and dropped
 * after their first delivery; listeners added once a result exists are answered at once.
 */
package app.countlimit

import android.content.Context
import app.util4.Logger2
import app.util4.TaskExecutor
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.picker.repository.response.CountLimitResponse
import com.miui.ixnefen.block.core.MethodRecorder
import java.lang.ref.WeakReference

// 计数规则，统计负一屏和桌面上的挂件并与限制配置比较
class CountLimitStrategy {

    /**
     * INSTANCE and getInstance() both give the one CountLimitStrategy that LimitConstants holds.
     */
    companion object {
        val INSTANCE: CountLimitStrategy = LimitConstants.instance

        @JvmStatic
        fun getInstance (): CountLimitStrategy? {
            MethodRecorder.i(8199)
            var instance: CountLimitStrategy? = LimitConstants.instance
            MethodRecorder.o(8199)
            return instance
        }
    }

    /**
     * Created on the first startCountLimit call with a non-null context and reused afterwards.
     */
    @JvmField var assistantCounter: AssistantWidgetCounter? = null
    private val callbacks: MutableList<LimitCompleteListener> = java.util.ArrayList<LimitCompleteListener>()
    var limitInfo: LimitResult? = null
        private set
    /**
     * Set only in postCallback, so it stays unchanged when a result is published with no callbacks
     * registered.
     */
    var lastInfo: LimitResult? = null

    @Synchronized
    fun startCountLimit(context: Context?) {
        if (assistantCounter == null) {
            // With no counter and no context, the call ends with no result and no notification; a
            // later call with a context can still initialise.
            if (context == null) {
                Logger2.error("CountLimit-Strategy", "startCountLimit init failed, please check context")
                return
            }
            assistantCounter = AssistantWidgetCounter(context)
            // limitInfo is cleared only when the counter is first created, not on later refreshes.
            limitInfo = null
        }
        Logger2.info("CountLimit-Strategy", "startCountLimit...")
        var limitResponse: CountLimitResponse = CountLimitConfig.loadCachedLimitResponse()
        Logger2.info("CountLimit-Strategy", "limitConfig from firebase: " + limitResponse)

        try {
            assistantCounter?.refreshCounts()
            updateLimitInfo(limitResponse)
        } catch (e: Exception) {
            Logger2.warnWithThrowable("CountLimit-Strategy", "loadWidgetOnLocal", e)
            setErrorInfo(e.message)
        }

    }

    fun updateLimitInfo(limitResponse: CountLimitResponse) {
        // Built locally and published only once complete.
        val limitInfo: LimitResult? = LimitResult()
        val widgetStatusSet = assistantCounter?.widgetStatusSet
        if (widgetStatusSet != null && !widgetStatusSet.isEmpty()) {
            limitInfo?.limitedNames?.addAll(widgetStatusSet)
        }

        // The ip figure is the number of distinct packages, not the sum of the ipCount fields.
        // Example: three independent-process widgets from one package give 1 here.
        val ipCount = assistantCounter?.widgetStatusSet?.size ?: 0
        val nipCount = assistantCounter?.providerCounter?.nipCount?.plus(assistantCounter?.launcherCounter?.nipCount ?: 0) ?: 0
        val mamlCount = assistantCounter?.providerCounter?.mamlCount?.plus(assistantCounter?.launcherCounter?.mamlCount ?: 0) ?: 0
        // totalCount uses the raw ipCount fields, so it can exceed ip + nip + maml as computed
        // here.
        val totalCount = assistantCounter?.totalCount ?: 0
        Logger2.info("CountLimit-Strategy", "LocalCountLimitInfo: {ip: $ipCount, nip: $nipCount, maml: $mamlCount, total: $totalCount}")

        val limitConfig = limitResponse.numLimitInfo
        var reachedTotalLimit = false
        // With no numLimitInfo, the units keep LimitResult's defaults, totalCount, limitCount and
        // limitContent stay unset, and the warning branch runs.
        if (limitConfig != null) {
            val ipLimit = limitConfig.independentWidgetNum
            val nipLimit = limitConfig.nonIndependentWidgetNum
            val mamlLimit = limitConfig.mamlNum
            val maxTotalLimit = limitConfig.totalNum
            val content = limitConfig.content
            // Example: ipLimit 5 with ipCount 3 leaves the type alone and sets limitCount 2;
            // ipCount 5 sets type 2 and limitCount 0.
            if (ipCount >= ipLimit) {
                limitInfo?.ipUnit?.setLimitType(2)

                limitInfo?.ipUnit?.setLimitCount(0)
            } else {
                limitInfo?.ipUnit?.setLimitCount(ipLimit - ipCount)
            }

            if (nipCount >= nipLimit) {
                limitInfo?.nipUnit?.setLimitType(2)

                limitInfo?.nipUnit?.setLimitCount(0)
            } else {
                limitInfo?.nipUnit?.setLimitCount(nipLimit - nipCount)
            }

            if (mamlCount >= mamlLimit) {
                limitInfo?.maMlUnit?.setLimitType(2)

                limitInfo?.maMlUnit?.setLimitCount(0)
            } else {
                limitInfo?.maMlUnit?.setLimitCount(mamlLimit - mamlCount)
            }

            // Only the total reaching its limit skips the warning pass; per-category limits do
            // not.
            if (totalCount >= maxTotalLimit) {
                limitInfo?.allUnit?.setLimitType(2)

                limitInfo?.allUnit?.setLimitCount(0)

                reachedTotalLimit = true
            } else {
                limitInfo?.allUnit?.setLimitCount(maxTotalLimit - totalCount)
            }

            limitInfo?.totalCount = totalCount

            limitInfo?.limitCount = maxTotalLimit

            limitInfo?.limitContent = content
        }

        // When the total limit is reached, warning thresholds are not applied and warningContent
        // stays unset.
        if (reachedTotalLimit) {
            this.limitInfo = limitInfo
            notifyCallbacks(limitInfo)
        } else {
            val warnConfig = limitResponse.numWarnInfo
            if (warnConfig != null) {
                val ipWarn = warnConfig.independentWidgetNum
                val nipWarn = warnConfig.nonIndependentWidgetNum
                val mamlWarn = warnConfig.mamlNum
                val totalWarn = warnConfig.totalNum
                val content = warnConfig.content
                // 已达到限制(类型2)的项不再降为警告
                if (ipCount >= ipWarn && limitInfo?.ipUnit?.getLimitType() != 2) {
                    limitInfo?.ipUnit?.setLimitType(1)
                }

                if (nipCount >= nipWarn && limitInfo?.nipUnit?.getLimitType() != 2) {
                    limitInfo?.nipUnit?.setLimitType(1)
                }

                if (mamlCount >= mamlWarn && limitInfo?.maMlUnit?.getLimitType() != 2) {
                    limitInfo?.maMlUnit?.setLimitType(1)
                }

                // No type-2 guard is needed, since this branch runs only when allUnit was not set
                // to type 2 above.
                if (totalCount >= totalWarn) {
                    limitInfo?.allUnit?.setLimitType(1)
                }

                limitInfo?.warningContent = content
            }

            this.limitInfo = limitInfo
            notifyCallbacks(limitInfo)
        }

    }

    private fun notifyCallbacks(info: LimitResult?) {
        if (!callbacks.isEmpty()) {
            // Off the main thread the delivery is posted, so callbacks run after this method
            // returns, with the info captured now.
            if (TaskExecutor.isMainThread()) {
                postCallback(info)
            } else {
                TaskExecutor.runOnMainThread(Runnable { postCallback(info) })
            }
        }

    }

    private fun setErrorInfo(errorMsg: String?) {
        // The error result carries errorCode -1 and the message; its counts stay at LimitResult
        // defaults.
        val errorInfo = LimitResult()
        limitInfo = errorInfo
        errorInfo.errorCode = -1
        limitInfo!!.errorMsg = errorMsg
        notifyCallbacks(limitInfo)
    }

    /**
     * With a result present, the listener is called synchronously on the caller's thread and not
     * stored, so it hears no later refresh. Otherwise it is held through a weak reference, so
     * registration does not keep it alive.
     */
    fun addCallback(callback: LimitCompleteListener) {
        val info = limitInfo
        if (info != null) {
            callback.onCountLimitComplete(info)
        } else {
            val reference = WeakReference(callback)
            val listenerWrapper = WeakLimitCompleteListener()
            listenerWrapper.listenerRef = reference
            callbacks.add(listenerWrapper)
        }

    }

    /**
     * Accepts either a wrapper or the original listener. For the original, it scans for a wrapper
     * whose referent equals it; if several match, only the last one found is removed.
     */
    fun removeCallback(callback: LimitCompleteListener) {
        if (PrefHelpers.isNullOrEmpty(callbacks)) return

        try {
            if (callback is WeakLimitCompleteListener) {
                if (callbacks.contains(callback)) {
                    callbacks.remove(callback)
                }
            } else {
                var tmpListener: WeakLimitCompleteListener? = null
                for (callbackWrapper in callbacks) {
                    if (callbackWrapper is WeakLimitCompleteListener) {
                        val wrapper = callbackWrapper as WeakLimitCompleteListener
                        val referent = wrapper.listenerRef.get() as LimitCompleteListener?
                        if (referent == callback) {
                            tmpListener = wrapper
                        }
                    }
                }

                if (tmpListener != null) {
                    callbacks.remove(tmpListener)
                }
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable("CountLimit-Strategy", "removeCallback", e)
        }

    }

    /**
     * False before any result and after clearState.
     */
    val isLimited: Boolean
        get() = limitInfo?.isAllLimited ?: false

    /**
     * Drops the result and pending callbacks but keeps assistantCounter and lastInfo.
     */
    fun clearState() {
        limitInfo = null
        callbacks.clear()
    }

    private fun postCallback(info: LimitResult?) {
        Logger2.info("CountLimit-Strategy", "postCallback: " + info.toString())
        val tmpWrapperCallbacks: MutableList<WeakLimitCompleteListener> = ArrayList()
        val it: MutableIterator<LimitCompleteListener> = callbacks.iterator()

        // Wrappers are collected and removed after the loop rather than during it. Every wrapper
        // is dropped after one delivery, which makes each registration one-shot.
        while (it.hasNext()) {
            val callbackWrapper = it.next()
            callbackWrapper.onCountLimitComplete(info)
            if (callbackWrapper is WeakLimitCompleteListener) {
                tmpWrapperCallbacks.add(callbackWrapper)
            }
        }

        Logger2.info("CountLimit-Strategy", "tmpWrapperCallbacks size = " + tmpWrapperCallbacks.size + ", callbacks size = " + callbacks.size)
        callbacks.removeAll(tmpWrapperCallbacks)
        Logger2.info("CountLimit-Strategy", "after removeAll : callbacks size = " + callbacks.size)
        lastInfo = info
    }
}
