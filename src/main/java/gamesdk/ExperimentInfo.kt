package gamesdk

/** The AB test list that the games SDK's config request returned ("" when it returned none). */
object ExperimentInfo {
    @JvmField
    var abList: String = ""
}
