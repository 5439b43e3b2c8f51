package app.ads

import dramerex.jw0
import dramerex.mt0
import dramerex.uu0

interface AdRequestHandler {

    fun resolve(): AdRequestHandler = this

    fun handleAdKey(adKey: String) {}

    @Throws(mt0::class)
    suspend fun execute(request: jw0, args: Map<*, *>): Any?

    fun getLabel(): String? = null

    fun getConfig(): uu0

    fun isEnabled(): Boolean = false
}
