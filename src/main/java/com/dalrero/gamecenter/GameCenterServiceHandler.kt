/*
 * Keeps one optional binding to an external game service and forwards URL prefetch hints to it.
 * bindService starts an asynchronous bind, and GameConnection later fills gameInstantWebService.
 * mayLaunchUrl reads that field and forwards only game URLs, returning false while nothing is
 * connected. unbindService and the disconnect callback clear the shared state, so the service must
 * be bound again before hints go through.
 */
package com.dalrero.gamecenter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.RemoteException
import com.dalrero.init.MiCTSdk
import gameservice.GameInstantWebServiceProxy
import gameservice.IGameInstantWebService

object GameCenterServiceHandler  {

    private const val GAME_SERVICE_ACTION = "com.fenririx.play.action.PRELOAD"
    /**
     * Set only from GameConnection callbacks and cleared by unbindService or disconnect; while
     * null, no hints are forwarded.
     */
    private var gameInstantWebService: IGameInstantWebService? = null
    private var gameConnection: GameConnection? = null

    fun warmup() {

    }

    fun mayLaunchUrl(url: Uri, extras: Bundle?): Boolean {
        val service = gameInstantWebService
        if (service != null) {
            if (GameCenterConfig.isGameUrl(url.toString())) {
                try {
                    (service as GameInstantWebServiceProxy).mayLaunchUrl(url, extras)
                    return true
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
        return false
    }

    fun bindService(context: Context) {
        // Skips binding when a service is already connected; any earlier connection still pending
        // is dropped by the unbind below before a fresh one is made.
        if (MiCTSdk.canDispatchToGameCenter && gameInstantWebService == null) {
            unbindService(context)
            try {
                gameConnection = GameConnection()
                // BIND_AUTO_CREATE starts the service if needed, and BIND_WAIVE_PRIORITY keeps
                // this binding from raising the service's process priority; the connected binder
                // arrives later through GameConnection.
                context.bindService(
                    Intent(GAME_SERVICE_ACTION).setPackage("com.xiaomi.glgm"),
                    gameConnection!!, Context.BIND_AUTO_CREATE or Context.BIND_WAIVE_PRIORITY
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun unbindService(context: Context) {
        try {
            gameConnection?.run {
                context.unbindService(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cleared even when unbinding threw, so the next bindService starts from an empty state.
        gameConnection = null
        gameInstantWebService = null
    }

    class GameConnection : ServiceConnection {

        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            // Use the in-process interface if there is one, otherwise talk to the binder through a proxy
            val localInterface: IInterface? =
                iBinder.queryLocalInterface("aidl.com.game.insweb.IGameInstantWebService")
            gameInstantWebService = if (localInterface is IGameInstantWebService) {
                localInterface
            } else {
                GameInstantWebServiceProxy().also { it.binder = iBinder }
            }
        }

        /**
         * Leaves gameConnection set, so a later bindService unbinds it before binding again.
         */
        override fun onServiceDisconnected(componentName: ComponentName) {
            gameInstantWebService = null
        }
    }
}
