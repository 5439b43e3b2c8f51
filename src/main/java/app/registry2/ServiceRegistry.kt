package app.registry2

/**
 * The process-wide service provider the application registers itself with: services keyed by
 * their type.
 */
class ServiceRegistry(@JvmField val kind: Int) {
    @JvmField
    val services = HashMap<Class<*>, Any>()

    fun register(type: Class<*>, service: Any, flags: Int) {
        services[type] = service
    }

    companion object {
        /** Set once per process, under the class lock, in the application's attachBaseContext. */
        @JvmField
        var globalProvider: ServiceRegistry? = null
    }
}
