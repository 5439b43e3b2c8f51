package com.mi.globalminusscreen

/** Picker channels that the home popup's links name. */
object Constants {
    const val PICKER_CHANNEL_ACTION_ICON = "icon"
    const val PICKER_CHANNEL_ACTION_HEADS_UP = "heads_up"
    const val PICKER_CHANNEL_ACTION_FEATURE = "feature"
}
