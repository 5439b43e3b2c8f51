package io.branch.search.internal.multiprocess

import io.branch.search.service.IBranchSearchService
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder

internal class ServiceBinder(private val context: Context): MultiprocessLifecycle {

    /**
     * setCallback must run before any connection callback fires, or this lateinit access throws.
     */
    private lateinit var listener: MultiprocessLifecycle.MultiprocessCallback

    private val connection = object: ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            // the connection was closed, release the quick search API handle
            listener.onDisconnected()
        }
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A null binder is handled the same way as a null binding.
            val b = binder ?: return onNullBinding(name)
            // we are about to open a connection, let the caller know
            listener.onMessage(IBranchSearchService.Stub.asInterface(b))
        }
        override fun onNullBinding(name: ComponentName?) {
            // the provider couldn't bind
            listener.onTimeout()
        }
        override fun onBindingDied(name: ComponentName?) {
            // all gone, release all APIs
            listener.onDisconnected()
        }
    }

    override fun setCallback(l: MultiprocessLifecycle.MultiprocessCallback) {
        listener = l
    }

    override fun unbind() {
        context.unbindService(connection)
    }

    override fun bind(): Boolean {
        // BIND_AUTO_CREATE starts the service if needed, and BIND_IMPORTANT raises its priority.
        // The return value only says whether the bind request was accepted.
        return context.bindService(
            BranchSearchService.createIntent(context),
            connection,
            Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT
        )
    }
}
