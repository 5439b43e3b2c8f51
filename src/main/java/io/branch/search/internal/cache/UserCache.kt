package io.branch.search.internal.cache

import android.content.Context
import android.os.Process
import android.os.UserHandle
import android.os.UserManager

internal class UserCache private constructor(context: Context) {

    companion object {
        /**
         * This must be set by from() before instance is first read; later calls replace it, but
         * the instance is built only once.
         */
        private lateinit var context: Context
        private val instanceHolder = lazy(UserCache.InstanceInitializer)
        /**
         * Reading this before any from() call throws UninitializedPropertyAccessException.
         */
        val instance: UserCache get() = instanceHolder.value

        @JvmStatic
        fun from(context: Context): UserCache {
            this.context = context
            return instance
        }
    }

    /**
     * The UserCacheEntity class contains user metadata important for cache operations.
     * The [userSerial] var holds the serial number for the user tied to the [userHandle].
     * The [isQuietModeEnabled] var holds the current quiet mode state of the user (direct or managed profile)
     */
    data class UserCacheEntity(val userHandle: UserHandle,
                               val userSerial: Long,
                               val isQuietModeEnabled: Boolean)

    /**
     * Declared before the init block, so it is ready when reload() runs.
     */
    private val userManager: UserManager = context.getSystemService(UserManager::class.java)

    private val entriesBySerial = mutableMapOf<Long, UserCacheEntity>()
    private val entriesByHandle = mutableMapOf<UserHandle, UserCacheEntity>()

    /**
     * Computed once on first call; it is 0 when the current user's handle is not in the maps.
     */
    @get:JvmName("mySerialValue")
    private val mySerial by lazy {
        getUserSerial(Process.myUserHandle()) ?: 0L
    }

    /**
     * The maps are filled before the instance is first handed out.
     */
    init {
        reload()
    }

    @Synchronized
    fun getUserHandle(serial: Long): UserHandle? = entriesBySerial[serial]?.userHandle

    @Synchronized
    fun getUserSerial(userHandle: UserHandle): Long? = entriesByHandle[userHandle]?.userSerial

    @Synchronized
    fun getEntry(userHandle: UserHandle): UserCacheEntity? = entriesByHandle[userHandle]

    fun getMySerial(): Long =  mySerial

    @Synchronized
    fun getUserHandles(): List<UserHandle> = entriesByHandle.keys.toList()

    // Entries of the current profiles are replaced; previously stored entries are kept.
    @Synchronized
    fun reload() {
        // A null profile list leaves both maps unchanged; entries for profiles no longer listed
        // stay.
        userManager.userProfiles?.map { handle ->
            UserCacheEntity(
                userHandle = handle,
                userSerial = userManager.getSerialNumberForUser(handle),
                isQuietModeEnabled = userManager.isQuietModeEnabled(handle)
            )
        }?.forEach { entity ->
            entriesBySerial[entity.userSerial] = entity
            entriesByHandle[entity.userHandle] = entity
        }
    }

    private object InstanceInitializer : () -> UserCache {
        override fun invoke() = UserCache(context)
    }
}
