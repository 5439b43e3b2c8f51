/*
 * Holds work back until the device user is unlocked. A single CompletableDeferred is completed
 * either by the ACTION_USER_UNLOCKED broadcast or straight away in init if the user is already
 * unlocked. Both launch methods wait on it: one suspends inside the given scope, the other blocks
 * the calling thread.
 */
package io.branch.search.internal.multiprocess

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.UserManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Runs work only once the user has unlocked the device.
 */
internal class UserUnlockWatcher(context: Context, private val scope: CoroutineScope) {

    private val userManager = context.getSystemService(UserManager::class.java)
    /**
     * Completed only with true, and complete has no effect after the first call, so the two
     * completion paths can both run.
     */
    private val unlocked = CompletableDeferred<Boolean>()

    init {
        val receiver = object : BroadcastReceiver() {
            // Unregisters itself so the receiver handles at most one broadcast.
            override fun onReceive(context: Context, intent: Intent?) {
                context.unregisterReceiver(this)
                unlocked.complete(true)
            }
        }

        // On TIRAMISU and later, the receiver is registered with the not-exported flag. Older
        // releases use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                receiver,
                IntentFilter(Intent.ACTION_USER_UNLOCKED),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            context.registerReceiver(receiver, IntentFilter(Intent.ACTION_USER_UNLOCKED))
        }

        // Registering before this check means an unlock that happens between the two steps still
        // completes the deferred through the broadcast.
        if (userManager.isUserUnlocked) {
            context.unregisterReceiver(receiver)
            unlocked.complete(true)
        }
    }

    /**
     * Returns at once. The block runs in scope with the given context after the unlock, and
     * cancelling the scope cancels the wait.
     */
    fun launchWhenUnlocked(context: CoroutineContext, block: suspend () -> Unit) {
        scope.launch(context) {
            unlocked.await()
            block()
        }
    }

    /**
     * Blocks the calling thread until the user is unlocked, then runs [block].
     */
    fun launchAfterUnlock(block: () -> Unit) {
        // Holds the caller's thread until the deferred completes, then runs the block on that same
        // thread.
        runBlocking {
            unlocked.await()
            block()
        }
    }
}
