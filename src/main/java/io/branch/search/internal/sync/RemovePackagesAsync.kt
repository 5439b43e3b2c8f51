package io.branch.search.internal.sync

import android.os.UserHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Remove [packageName] from all [stage]d [SyncManager2.SyncAdapter]s in a coroutine scope
 * and awaits all.
 */
internal class RemovePackagesAsync(
  private val stage: Collection<SyncManager2.SyncAdapter>,
  private val packageName: String,
  private val userHandle: UserHandle
) {
  /**
   * Run operation inside a coroutine scope.
   */
  suspend operator fun invoke(scope: CoroutineScope) =
    stage.map {
      // One async task per adapter, all started before any is awaited, so removals run
      // concurrently. An empty stage returns an empty list at once.
      scope.async { RemovePackageAsync(it, packageName, userHandle)() }
    }.awaitAll()

  /**
   * Helper class to remove package from an adapter to completion. This is just a class to send to
   * the async call.
   */
  private class RemovePackageAsync(
    private val adapter: SyncManager2.SyncAdapter,
    private val packageName: String,
    private val userHandle: UserHandle
  ) {

    suspend operator fun invoke() {
      // The result is discarded, so invoke returns Unit.
      adapter.onPackageRemoved(packageName, userHandle)
    }
  }
}
