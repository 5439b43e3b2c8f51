package model

import android.os.UserHandle

/**
 * Identifies a search entity by the package it opens and the user profile it belongs to.
 */
data class EntityKey(val packageName: String?, val userHandle: UserHandle?)
