package app.ads

interface SuspendableSource {
    suspend fun fetchPrimary(): Any?
    suspend fun fetchFallback(): Any?
}
