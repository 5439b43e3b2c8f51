/*
 * Says whether an intent came from the user (0) or globally (1).
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean

enum class IntentFrom(val value: Int) {
    User(0),
    Global(1)
}
