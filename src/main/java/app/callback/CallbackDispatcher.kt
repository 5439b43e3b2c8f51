/*
 * Adapts one Consumer to three behaviours picked by mode: forwarding the result to an external
 * listener, handing a LoadResult to a CallbackRegistry, or draining the consumers queued in
 * CacheRegistry.cache under a string key. The payload's type must match the mode, because each
 * branch casts it without checking.
 */
package app.callback

import androidx.core.util.Consumer
import app.assistant.CallbackRegistry
import loading.CacheRegistry
import loading.LoadResult

class CallbackDispatcher(
    payload: Any? = null,
    val mode: Int = 0
) : Consumer<Any?> {

    // mode 0：外部 listener；mode 1：结果接收者；其他：待分发回调的 key
    var payload = payload

    override fun accept(result: Any?) {
        when (mode) {
            0 -> {
                // 转发给外部 listener
                val l = payload as Consumer<Any?>?
                if (l == null) throw NullPointerException("Listener is not set.")
                l.accept(result)
            }

            1 -> {
                // 交给结果接收者处理
                val r = result as LoadResult?
                (payload as CallbackRegistry).onLoadResult(r ?: LoadResult(-3)) // 若为空则以失败结果 (-3) 代替
            }

            else -> {
                // 取出该 key 下等待的回调并逐个分发
                val r = result as LoadResult?
                val key = payload as String
                // The pending list is read and removed together under CacheRegistry.lock, so a
                // second dispatch for the same key finds nothing. When no list is stored, the
                // method returns without calling anyone.
                val list: ArrayList<*> = synchronized(CacheRegistry.lock) {
                    val cache = CacheRegistry.cache
                    val pending = cache.get(key) as ArrayList<*>? ?: return
                    cache.remove(key)
                    pending
                }

                // Callbacks run outside the lock, in list order. Each gets the same result, which
                // may be null here, unlike mode 1.
                for (i in 0 until list.size) {
                    val cb = list[i] as Consumer<Any?>
                    cb.accept(r)
                }
            }
        }
    }
}
