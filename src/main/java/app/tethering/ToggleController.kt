package app.tethering

import com.bumptech.glide.e_2

/**
 * A system switch shown among the search toggles: reads its state and sets it, answering with a
 * ToggleSuccess or an ErrorResult.
 */
interface ToggleController {

    fun getCurrentState(): Boolean

    fun setState(enable: Boolean): e_2
}
