package viewholder

/**
 * A picker list holder that can play its item animation; PickerHomeFragment.playItemAnim plays it
 * on the holder bound at a position and reports whether that holder was one.
 */
interface AnimItemViewHolder {
    fun playAnim()
}
