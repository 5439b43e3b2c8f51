/*
 * Enumerates result sources, each tied to a fixed report string.
 */
package miui.branch.searchpage

/**
 * （信息源）
 */
enum class SearchableSource(val reportName: String) {
    NOTE("note"),
    FILE("local_files"),
    CONTACT("contacts"),
    MMS("messages"),
    /**
     * Shares MMS's string, so the string alone cannot tell the two apart.
     */
    SMS("messages"),
    MI_THEME("themes"),
    MI_VIDEO("mi_video"),
    MI_MUSIC("mi_music"),
    GAME_CENTER("game_center"),
    GALLERY("gallery"),
    RECORDER("recorder"),
    BOOKING("booking"),
    OTHER("other")
}
