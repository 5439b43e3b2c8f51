package gamesdk

/** The games SDK's anonymous user id, kept in its "games_sdk" preferences by GamesSDK.initialize. */
class UserIdentity private constructor() {
    @JvmField
    var anonymousId: String? = null

    companion object {
        @JvmField
        val instance = UserIdentity()
    }
}
