// Stand-in for the games SDK's in-memory game cache (the SDK's internals are not in this tree): GamesSDK.initialize
// only makes sure that the one instance exists; nothing here reads or fills it.
package gamesdk

class GameCache private constructor() {

    companion object {
        @JvmField
        val instance = GameCache()
    }
}
