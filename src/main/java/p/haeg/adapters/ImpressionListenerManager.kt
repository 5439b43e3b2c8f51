/*
 * Registers an impression-data listener with LevelPlay, or with IronSource when LevelPlay is
 * absent or fails, looking both SDKs up by class name and implementing the listener as a dynamic
 * proxy. Each impression callback builds revenue JSON from the config and publishes currency,
 * revenue, precision and lifetime revenue on the event bus. Registered managers sit in a shared
 * queue; create returns a manager only if it reached the queue, and completion of the scope's job
 * removes it and unregisters it from the SDK.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.json.JSONObject
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentLinkedQueue

internal class ImpressionListenerManager private constructor(private var configProvider: AdNetworkConfig6?, private var scope: CoroutineScope?) {
    /**
     * sdkClass, listenerClass and proxy are set together by attachListener and cleared together by
     * reset; enqueue and unregister need all three.
     */
    private var sdkClass: Class<*>? = null
    private var listenerClass: Class<*>? = null
    private var proxy: Any? = null

    init {
        // Drop the listener once the owning scope's job completes
        scope?.coroutineContext?.get(Job)?.invokeOnCompletion {
            // With no scope or no Job in its context, no removal is hooked and the manager stays
            // queued.
            runCatchingSafe {
                remove(this)
            }
        }
    }

    private fun hasIronSourceClasses(): Boolean {
        return ClassUtils.hasClass("com.ironsource.mediationsdk.IronSource") &&
                ClassUtils.hasClass("com.ironsource.mediationsdk.impressionData.ImpressionDataListener") &&
                ClassUtils.hasClass("com.ironsource.mediationsdk.impressionData.ImpressionData")
    }

    private fun hasLevelPlayClasses(): Boolean {
        return ClassUtils.hasClass("com.unity3d.mediation.LevelPlay") &&
                ClassUtils.hasClass("com.unity3d.mediation.impression.LevelPlayImpressionDataListener") &&
                ClassUtils.hasClass("com.unity3d.mediation.impression.LevelPlayImpressionData")
    }

    private fun reset() {
        configProvider = null
        proxy = null
        listenerClass = null
        sdkClass = null
        scope = null
    }

    private fun enqueue() {
        if (sdkClass != null && listenerClass != null && proxy != null) {
            queue.add(this)
        }
    }

    private fun unregister() {
        runCatchingSafe {
            // The SDK's remove method is static, hence the null receiver; reset then drops the
            // config, proxy and scope.
            val method = sdkClass?.getMethod("removeImpressionDataListener", listenerClass)
            if (method != null) {
                method.invoke(null, proxy)
            }
            reset()
        }
    }

    private fun register(eventBus: EventBus?): ImpressionListenerManager? {
        return runCatchingSafe {
            // Prefer LevelPlay, fall back to the IronSource listener
            if (hasLevelPlayClasses()) {
                try {
                    attachListener(
                        "com.unity3d.mediation.LevelPlay",
                        "com.unity3d.mediation.impression.LevelPlayImpressionDataListener",
                        eventBus
                    )
                } catch (e: Exception) {
                    SdkLogger.logException(e)
                    // A LevelPlay failure after its classes were found falls back to IronSource,
                    // which overwrites the class fields.
                    registerIronSourceIfAvailable(eventBus)
                }
            } else {
                registerIronSourceIfAvailable(eventBus)
            }
            // Queue membership is the success test: if neither SDK was attached, unregister just
            // resets the fields and create gets null.
            if (queue.contains(this)) {
                this
            } else {
                unregister()
                null
            }
        }
    }

    private fun registerIronSourceIfAvailable(eventBus: EventBus?) {
        if (hasIronSourceClasses()) {
            attachListener(
                "com.ironsource.mediationsdk.IronSource",
                "com.ironsource.mediationsdk.impressionData.ImpressionDataListener",
                eventBus
            )
        }
    }

    private fun attachListener(sdkClassName: String, listenerClassName: String, eventBus: EventBus?) {
        // Class.forName throws when a class is missing; on the LevelPlay path that leads to the
        // IronSource fallback.
        sdkClass = Class.forName(sdkClassName)
        listenerClass = Class.forName(listenerClassName)
        val method = sdkClass?.getMethod("addImpressionDataListener", listenerClass)
        val loader = listenerClass?.classLoader
        // The proxy is defined in the listener class's loader and implements that interface; every
        // call on it goes to handleProxyCall.
        proxy = Proxy.newProxyInstance(loader, arrayOf(listenerClass)) { p, method, args ->
            handleProxyCall(eventBus, p, method, args)
        } as Any
        // addImpressionDataListener is static, so the receiver is null; enqueue is reached only if
        // nothing above threw.
        method?.invoke(null, proxy)
        enqueue()
    }

    // Answers the listener callback as well as the Object methods called on the proxy
    private fun handleProxyCall(eventBus: EventBus?, proxyInstance: Any, method: Method, args: Array<out Any?>?): Any? {
        // Only the first argument of onImpressionSuccess is read; hashCode and equals rest on
        // identity, and any other method returns null.
        return when (method.name) {
            "onImpressionSuccess" -> {
                extractRevenueData(args?.get(0), eventBus)
                null
            }
            "toString" -> "LevelPlayListener@${Integer.toHexString(System.identityHashCode(proxyInstance))}"
            "hashCode" -> System.identityHashCode(proxyInstance)
            "equals" -> proxyInstance === args?.get(0)
            else -> null
        }
    }


    /**
     * Returns the revenue config whenever one exists, even if the built JSON was null; the event
     * is published only for a non-null JSON and a non-null bus.
     */
    private fun extractRevenueData(adObject: Any?, eventBus: EventBus?): RefJsonConfigAdNetworksDetails? {
        return runCatchingSafe {
            val refConfig = configProvider?.revenueData
            if (refConfig != null) {
                val jsonObj = AdJsonBuilder.build(adObject, refConfig.me, refConfig.keys, refConfig.md)
                if (jsonObj != null) {
                    val data = JSONObject()
                    // Currency defaults to USD, missing revenue values are left out, and a
                    // missing precision becomes an empty string.
                    data.put("currency", jsonObj.optString("currency", "USD"))
                    // optDouble gives NaN for a missing or non-numeric value, takeIf turns that
                    // into null, and putOpt then skips the key.
                    data.putOpt("revenue", jsonObj.optDouble("revenue").takeIf { !it.isNaN() })
                    data.put("precision", jsonObj.optString("precision"))
                    data.putOpt("lifetimeRevenue", jsonObj.optDouble("lifetimeRevenue").takeIf { !it.isNaN() })
                    if (eventBus != null) {
                        eventBus.publish(AdEvent2.ON_REVENUE_EXTRACTED, data)
                    }
                }
                refConfig
            } else {
                null
            }
        }
    }

    companion object {

        /**
         * Shared by all managers; removal runs from a job completion handler, which can run on a
         * different thread than create.
         */
        private val queue: ConcurrentLinkedQueue<ImpressionListenerManager> by lazy { ConcurrentLinkedQueue() }

        fun create(provider: AdNetworkConfig6?, scope: CoroutineScope?, eventBus: EventBus?): ImpressionListenerManager? {
            return ImpressionListenerManager(provider, scope).register(eventBus)
        }

        private fun remove(manager: ImpressionListenerManager?) {
            if (manager != null) {
                // Removal uses default identity equality, and happens before unregister clears the
                // fields.
                queue.remove(manager)
                manager.unregister()
            }
        }
    }


}
