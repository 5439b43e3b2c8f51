/*
 * Runs one start-up step chosen by taskType, so each step can be handed to an executor as its own
 * Runnable. Type 2 decides from stored consent times, device provisioning and PrivacyConsent
 * whether to start IXNEFEN; type 5 only queues a fresh type 2 task on TaskExecutor. Type 6 chains
 * config loading, ads, refresh, database warm-up and other services inside one try block. Type 3
 * configures failure thresholds, 4 builds a WebView, 7 initialises Glide, 1 sets up push
 * messaging, and any other value registers a package broadcast receiver. Instances hold only the
 * type and the application and share no state.
 */
package com.mi.globalminusscreen.service.track

import android.content.res.Configuration
import android.webkit.WebView
import com.mi.globalminusscreen.ad.MinusAdManager
import app.boom.BoomAnimator
import com.mi.selletec.main.nativemodel.utils.SimpleBroadcastReceiver
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.database.repository.PADatabase
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.homepage.cell.view.ActionConsumer
import com.mi.globalminusscreen.maml.doMaMlCleanUp
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2
import app.util4.TaskExecutor
import app.diagnostics.DisasterConfig
import app.diagnostics.DisasterDefaults
import app.diagnostics.ThresholdConfig
import app.dispatch2.ActionTask
import app.dispatch2.DisasterHandler
import app.download.ValvaLorManager
import notification.NotificationUtil
import refresh.AppRefresher

/**
 * taskType selects the branch in run; any value other than 1 to 7, such as 0 or -3, falls into the
 * package-receiver branch instead of doing nothing.
 */
class AppInitTask(val taskType: Int, val application: PAApplication) : Runnable {

    override fun run() {
        when (taskType) {
            1 -> {
                MethodRecorder.i(1744)
                NotificationUtil.initFirebaseFcm(application)
                MethodRecorder.o(1744)
            }

            // 初始化MIAPM
            2 -> {
                MethodRecorder.i(15302)
                MethodRecorder.i(9450)
                val vaultTime = com.bumptech.glide.PrefHelpers.getLong("privacy_approved_time_vault", -1L)
                val systemTime = com.bumptech.glide.PrefHelpers.getLong("privacy_approved_time_system", -1L)
                // Consent counts as given if either stored time is positive, and the -1 default
                // means nothing was stored; for example vault=-1 and system=5 gives true, while
                // both -1, or both 0, gives false.
                val hasEverAgreedPrivacy = vaultTime > 0L || systemTime > 0L
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(
                        "PrivacyHelper",
                        "hasEverAgreedPrivacy: vaultTime=$vaultTime, systemTime=$systemTime, result=$hasEverAgreedPrivacy"
                    )
                }
                MethodRecorder.o(9450)
                val isDeviceProvisioned =
                    com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper.getInstance()
                        .isDeviceProvisioned()
                Logger2.info(
                    "PAApplication",
                    "initIxneFenIfPrivacyAllowed: hasEverAgreedPrivacy=$hasEverAgreedPrivacy, isDeviceProvisioned=$isDeviceProvisioned, " +
                            "currentNeedShowPrivacy=${PrivacyConsent.isNeedShowPrivacy()}"
                )
                // IXNEFEN starts only when consent was recorded, the device is provisioned, and no
                // privacy restriction is active.
                if (hasEverAgreedPrivacy && isDeviceProvisioned && !PrivacyConsent.needsPrivacyFlow()) {
                    application.initIxnefen()
                } else {
                    Logger2.info(
                        "PAApplication",
                        "暂不初始化MIAPM: hasEverAgreedPrivacy=$hasEverAgreedPrivacy, isDeviceProvisioned=$isDeviceProvisioned, " +
                                "isPrivacy=${PrivacyConsent.needsPrivacyFlow()}"
                    )

                    // No stored consent time, but no privacy prompt pending either. The
                    // restriction flag is cleared before IXNEFEN starts, because initIxnefen otherwise
                    // runs only when the flag is off.
                    if (!hasEverAgreedPrivacy && isDeviceProvisioned && !PrivacyConsent.isNeedShowPrivacy()) {
                        Logger2.info("PAApplication", "检测到清数据但用户已同意隐私协议，初始化MIAPM")
                        PrivacyConsent.setNeedShowPrivacy(false)
                        application.initIxnefen()
                    }
                }
                MethodRecorder.o(15302)
            }

            // 初始化容灾功能
            3 -> {
                MethodRecorder.i(15296)
                Logger2.info("PAApplication", "初始化 IXNEFEN 容灾功能...")
                // Any Exception from building the configuration or from init is logged and
                // swallowed, so start-up continues without this feature.
                try {
                    val extras = HashMap<String, String>()
                    extras["com.mi.globalminusscreen.service"] = "服务模块"
                    extras["com.mi.globalminusscreen.homepage"] = "首页模块"
                    extras["com.mi.globalminusscreen.widget"] = "小部件模块"
                    extras["com.mi.globalminusscreen.selletec"] = "应用抽屉模块"
                    // Every setting goes onto builder first, and only then is builder passed to
                    // DisasterConfig(builder) for init; ANR uses threshold 4, while the alive and
                    // native-crash checks use 5.
                    val builder = DisasterConfig()
                    builder.aliveEnabled = true
                    builder.aliveListener = ThresholdConfig().apply { threshold = 5 }
                    builder.nativeCrashEnabled = true
                    builder.nativeCrashListener = ThresholdConfig().apply { threshold = 5 }
                    builder.anrEnabled = true
                    builder.anrListener = ThresholdConfig().apply { threshold = 4 }
                    builder.windowMillis = 20L
                    builder.extras = extras
                    builder.callback = DisasterHandler(application)

                    DisasterDefaults.DEFAULT.init(
                        application,
                        DisasterConfig(builder)
                    )
                } catch (e: Exception) {
                    Logger2.errorWithThrowable("PAApplication", "IXNEFEN 容灾功能初始化失败", e)
                }
                MethodRecorder.o(15296)
            }

            // 预先创建 WebView
            4 -> {
                // The new WebView is not kept; only the side effect of constructing it once is
                // wanted here.
                WebView(application)
            }

            // 重新派发 IXNEFEN 初始化任务
            5 -> {
                // Runs the consent check again as a separate task, so this branch returns at once,
                // before IXNEFEN may have started.
                TaskExecutor.execute(AppInitTask(2, application))
            }

            // 异步初始化
            6 -> {
                // The steps run strictly in order, and an Exception in one skips all the rest; for
                // example, if loadConfig throws, the ads, refresher, database and later steps are
                // all skipped and only the error log runs.
                try {
                    // Start time for the elapsed-milliseconds debug log at the end of the block.
                    val startTime = System.currentTimeMillis()
                    PAApplication.loadConfig()
                    MethodRecorder.i(9486)
                    TaskExecutor.submit(ActionTask(28))
                    MethodRecorder.o(9486)
                    // The ad manager's start (MinusAdManager.init: once, and only after privacy consent).
                    MinusAdManager.init()
                    AppRefresher.prepare()
                    AppRefresher.refresh(application, "application on init", false)
                    app.kotlin.reflect.MergedUtils.checkFullyManaged(PAApplication.instance, "proc_start")
                    // 预先打开数据库
                    MethodRecorder.i(15280)
                    // Any Throwable from opening the database, Errors included, is ignored here,
                    // so a database problem cannot stop the steps that follow.
                    try {
                        PADatabase.getInstance(application)
                            .openHelper
                            .readableDatabase
                    } catch (ignore: Throwable) {

                    }
                    MethodRecorder.o(15280)
                    // Keeps only the night bits of uiMode: UI_MODE_NIGHT_YES | UI_MODE_TYPE_NORMAL
                    // (0x21) becomes 0x20. If lastConfiguration is null, the !! throws and the
                    // catch below skips every later step.
                    application.uiMode =
                        application.lastConfiguration!!.uiMode and Configuration.UI_MODE_NIGHT_MASK
                    com.bumptech.glide.BaseRequestCallback.o()
                    doMaMlCleanUp(application)
                    application.initNetworkAndAds()
                    application.fixWebViewResources()
                    ValvaLorManager.initService()
                    // Boom sparks are set up only on devices where AppUtils reports support.
                    if (AppUtils.isSupportBoom()) {
                        BoomAnimator.initSparks()
                    }
                    Logger2.debug(
                        "PAApplication",
                        "asyncInit something : " + (System.currentTimeMillis() - startTime)
                    )
                } catch (e: java.lang.Exception) {
                    Logger2.errorWithThrowable(
                        "PAApplication",
                        "InterruptedException:", e
                    )
                }
            }

            7 -> {
                MethodRecorder.i(5049)
                // Initialises Glide off the main thread, so the first image load does not pay for it.
                com.bumptech.glide.Glide.get(application)
                MethodRecorder.o(5049)
            }

            // 监听应用安装、卸载、替换广播
            else -> SimpleBroadcastReceiver(
                ActionConsumer(9),
            ).register(
                application,
                "package",
                "android.intent.action.PACKAGE_ADDED", "android.intent.action.PACKAGE_REMOVED", "android.intent.action.PACKAGE_REPLACED"
            )
        }
    }
}
