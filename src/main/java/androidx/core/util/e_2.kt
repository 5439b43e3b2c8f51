package androidx.core.util

/** [Pools.SimplePool] that releases and acquires elements while holding a lock. */
class e_2<T : Any>(maxPoolSize: Int) : Pools.SimplePool<T>(maxPoolSize) {
  /**
   * Release and acquire both hold this one lock, so the two never interleave on the pool.
   */
  @JvmField
  val lock = Any()

  override fun release(instance: T): Boolean {
    synchronized<Boolean>(lock) { return super.release(instance) }
  }

  override fun acquire(): T? {
    synchronized<T>(lock) { return super.acquire() }
  }
}
