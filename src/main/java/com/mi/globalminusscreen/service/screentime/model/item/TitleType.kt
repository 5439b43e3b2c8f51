package com.mi.globalminusscreen.service.screentime.model.item

/**
 * Kind of a section title in the screen-time lists: a plain heading, or the closing
 * update-time line.
 */
enum class TitleType {
    NORMAL,
    UPDATE_TIME
}
