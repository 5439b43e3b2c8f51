/*
 * Holds process-wide session state: the lazily fixed session id and start time, app package and
 * version, API key, call counter and user agent. The user agent comes from memory first. Next
 * comes the stored preference, used only when no version changed. Last resort is a WebView built
 * on the main thread, after which the caller's callback runs. The version-change flag is computed
 * once, when the object is first used.
 */
package p.haeg.adapters

import android.os.Build
import android.webkit.WebView
import com.mibefen.sdk.engine.MibeFen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object SessionManager {

    val sessionUuid: UUID by lazy { UUID.randomUUID() }
    /**
     * Lazy, so the clock is read on first access; resetSession forces that access once the user
     * agent is ready.
     */
    val startTime: Long by lazy { System.currentTimeMillis() }

    /**
     * A null manufacturer becomes empty and so passes; only names starting with "fujitsu" in any
     * case give false.
     */
    val manufacturerCheck: Boolean by lazy { !Build.MANUFACTURER.orEmpty().startsWith("fujitsu", ignoreCase = true) }
    val packageName: String? by lazy { MibeFen.getContext()?.packageName }

    val versionName: String? by lazy {
        MibeFen.getContext()?.run {
            // Null when there is no context; empty when the package info has no version name.
            packageManager?.getPackageInfo(this.packageName, 0)?.versionName ?: ""
        }
    }
    val versionCode: Long? by lazy {
        MibeFen.getContext()?.run {
            val pInfo = packageManager?.getPackageInfo(this.packageName, 0)
            pInfo?.longVersionCode
        }
    }
    private var userAgent: String = ""
    val userAgentSet = AtomicBoolean(false)
    val initialized = AtomicBoolean(false)

    var callCounter = 0
    lateinit var apiKey: String

    /**
     * Evaluated during object initialization; the versionName delegate it reads is declared above,
     * so it already exists.
     */
    var versionChanged: Boolean = checkVersionChanged()

    fun getSessionSeconds(): Long {
        // Example: start 1,000 ms and now 62,500 ms gives 61,500 ms, truncated to 61 seconds.
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime)
    }

    fun incrementCounter(): Int {
        // Pre-increment, so the first call returns 1.
        return ++callCounter
    }

    fun fetchUserAgent() {
        MibeFen.getContext()?.run {
            try {
                val webView = WebView(this)
                // The inner finally destroys the WebView even if reading the settings throws; the
                // outer catch then logs.
                userAgent = try { webView.settings.userAgentString } finally { webView.destroy() }
                PreferenceStore.getInstance().putString("ua", userAgent)
                userAgentSet.set(true)
            } catch (e: Exception) {
                SdkLogger.logException(e)
            }
        }
    }

    fun checkVersionChanged(): Boolean {
        val storedVersion = PreferenceStore.getInstance().getString("sdk_last_version", "0")
        // A first run reads the default "0", so it counts as changed.
        if ("2.32.1" != storedVersion) {
            return true
        }
        val storedAppVersion = PreferenceStore.getInstance().getString("p_last_version", "0")
        // Without a context versionName is null, which never equals the stored string, so the
        // result is true.
        return versionName != storedAppVersion
    }

    fun isVersionChanged(): Boolean {
        return versionChanged
    }

    fun resetSession() {
        // The lazy values are only computed once, so calling this again keeps the same id and
        // start time.
        ensureUserAgent {
            sessionUuid
            startTime
        }
    }

    fun isUserAgentPending(): Boolean {
        return !userAgentSet.get()
    }

    fun ensureUserAgent(callback: () -> Unit) {
        if (userAgent.isNotEmpty()) {
            callback()
            return
        }
        // The stored user agent is reused only while neither SDK nor app version changed
        if (!versionChanged) {
            val storedUserAgent = PreferenceStore.getInstance().getString("ua", null)
            if (storedUserAgent != null) {
                userAgent = storedUserAgent
                callback()
                return
            }
        }
        // The WebView is created on the main thread
        if (ClassUtils.isMainThread()) {
            fetchUserAgent()
            callback()
        } else {
            // Off the main thread the callback runs later on Main, after this method has returned.
            CoroutineScopeHolder.lazyScope.launch(Dispatchers.Main) {
                fetchUserAgent()
                callback()
            }
        }
    }

    fun setUserAgent(value: String?) {
        // Only the first non-empty value is kept; null, empty and later values are ignored.
        if (!userAgentSet.get() && !value.isNullOrEmpty()) {
            userAgentSet.set(true)
            userAgent = value
            PreferenceStore.getInstance().putString("ua", userAgent)
        }
    }

    fun getUserAgent(): String {
        return userAgent
    }

    fun markInitialized() {
        if (initialized.get()) return
        initialized.set(true)
    }
}
