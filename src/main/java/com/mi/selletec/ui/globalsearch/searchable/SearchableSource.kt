/*
 * Names each source of search results and carries the reportName used when reporting it.
 */
package com.mi.selletec.ui.globalsearch.searchable

enum class SearchableSource(val reportName: String) {
    NOTE("note"),

    FILE("local_files"),

    CONTACT("contacts"),

    /* mms  & sms  ->messages */
    MMS("messages"),
    /**
     * Shares its reportName with MMS, so a reported name cannot be mapped back to a single
     * constant.
     */
    SMS("messages"),

    MI_THEME("themes"),

    MI_VIDEO("mi_video"),

    MI_MUSIC("mi_music"),

    GAME_CENTER("game_center"),

    GALLERY("gallery"),

    RECORDER("recorder"),

    SETTINGS("settings"),

    BOOKING("booking"),

    SPOTIFY("spotify"),

    YOUTUBE("youtube"),

    TIKTOK("tiktok"),

    LAZADA("lazada"),

    WIDGET("widget"),

    OTHER("other");

}
