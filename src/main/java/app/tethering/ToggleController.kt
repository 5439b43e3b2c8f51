package app.tethering


/**
 * A system switch shown among the search toggles: reads its state and sets it, answering with a
 * ToggleSuccess or an ErrorResult.
 */
interface ToggleController {

    fun getCurrentState(): Boolean

    fun setState(enable: Boolean): ToggleResult
}
