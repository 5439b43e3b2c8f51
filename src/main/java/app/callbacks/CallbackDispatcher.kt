package app.callbacks

import dramerex.be2
import dramerex.ig1
import dramerex.jg1
import dramerex.jm1
import dramerex.n5
import dramerex.ow2
import dramerex.qg
import dramerex.t10

import android.content.Context

import app.ads.a1_2
import app.ads.w4_2

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.mi.globalminusscreen.homepage.stack.StackItemInfo
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.entity.WidgetAction
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo

import app.picker4.WidgetUtils
import app.util4.Logger2
import widget.AppWidgetDelegate
import widget.DbRepositoryProvider
import widget.UpdateAppInfo
import io.branch.search.internal.V

import java.security.GeneralSecurityException

import org.json.JSONObject

/**
 * Single callback object that forwards to one of several targets, selected by [kind].
 */
class CallbackDispatcher :
    androidx.concurrent.futures.CallbackToFutureAdapter.Resolver<Any?>, bu.a_2, a1_2, w4_2,
    OnCompleteListener<Any?>, io.branch.search.internal.network.d_2, androidx.core.util.Supplier<Any?> {
    /**
     * Each interface method branches on kind, and target and argument are cast to the types that
     * branch expects. A kind paired with the wrong objects fails with ClassCastException.
     */
    val kind: Int
    val target: Any?
    val argument: Any?

    constructor(kind: Int, target: Any?, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    override fun a(ig: ig1) {
        jg1.a(target as jg1, argument as jm1, ig)
    }

    override fun a(isConnected: Boolean, response: JSONObject?) {
        V.a.a(
            target as kotlin.jvm.functions.Function0<*>,
            argument as kotlin.jvm.functions.Function0<*>,
            isConnected,
            response
        )
    }

    /**
     * The annotation lets Java callers see the GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    fun runDelegate(ig: ig1): Any? {
        return (target as be2).a(argument as b.o1_2, ig)
    }

    override fun attachCompleter(completer: androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (kind) {
            else -> return qg.a(
                target as Context, argument as n5, completer
            )
        }
    }

    override fun get(): Any? {
        // Kinds 21 and 22 and any other kind work on widgets.
        when (kind) {
            21 -> {
                val listener5 = target as AppWidgetDelegate

                val infoList = ArrayList<AppWidgetItemInfo>()
                val ite = listener5.widgetSet.iterator()
                val packageName = argument as String?
                val appWidgetProviderInfoList =
                    listener5.appWidgetManager
                        .getInstalledProvidersForPackage(
                            packageName, null
                        )

                while (ite.hasNext()) {
                    val item = ite.next() as AppWidgetItemInfo
                    Logger2.log(
                        "AppWidgetDelegate",
                        "removeAllWidgets " + item.provider!!.className
                    )
                    // Only items of the given package are collected, but every item is logged,
                    // whichever package it belongs to.
                    if (item.appPackageName == packageName) {
                        val context: Context = listener5.context
                        // Widgets whose provider is still installed are kept
                        if (com.bumptech.glide.d_2.L(
                                context,
                                packageName
                            ) && !com.bumptech.glide.d_2.H(appWidgetProviderInfoList)
                            && WidgetUtils.isWidgetProviderInstalled(context, item.provider)
                        ) {
                            continue
                        }
                        infoList.add(item)
                    }
                }
                return infoList
            }

            22 -> {
                val listener6 = target as AppWidgetDelegate

                val appInfo = UpdateAppInfo()
                val item = argument as AppWidgetItemInfo

                // The provider info is looked up by the item's provider package, class name and
                // user.
                appInfo.providerInfo =
                    WidgetUtils.findProviderInfoInPackage(listener6.context, item.provider!!.packageName, item.provider!!.className, item.user)
                return appInfo
            }

            else -> {
                val listener4 = target as DbRepositoryProvider
                val pair = argument as ItemInfo

                val action: WidgetAction
                // Locking the item keeps preparation, conversion and the write for one item from
                // interleaving between threads.
                synchronized(pair) {
                    if (pair is StackItemInfo) {
                        listener4.prepareStackItem(pair)
                    }
                    val entity = pair.toDatabase(listener4.context)
                    // For items added at the first position or with addSource 997, an existing row
                    // with the same widgetId lends its id. The save then updates that row rather
                    // than inserting a second one.
                    if (pair.addAtFirstPosWhenAdd || pair.addSource == 997) {
                        val existing = listener4.widgetInfoDao.getOneByAppWidgetId(pair.widgetId)
                        if (existing != null) {
                            entity.id = existing.id
                        }
                    }
                    // An id above zero is treated as a stored row and updated with action 1;
                    // otherwise the entity is stored as new with action 2.
                    action = if (entity.id > 0L) {
                        WidgetAction(1, listener4.widgetInfoDao.updateOne(entity).toLong())
                    } else {
                        WidgetAction(2, listener4.widgetInfoDao.storeOne(entity))
                    }
                }
                return action
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        // Kind 17 expects an ow2 target and a TaskCompletionSource; any other kind goes to t10.a.
        when (kind) {
            17 -> {
                (target as ow2)
                    .a(argument as TaskCompletionSource<*>, task)
                return
            }

            else -> {
                t10.a(
                    target as kotlinx.coroutines.q_2,
                    argument as t10,
                    task
                )
                return
            }
        }
    }
}
