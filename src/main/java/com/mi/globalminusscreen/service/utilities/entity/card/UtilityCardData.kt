/*
 * Serializable wrapper for the main utility card's Category list; the list is null when absent.
 */
package com.mi.globalminusscreen.service.utilities.entity.card

import com.mi.globalminusscreen.service.utility.pojo.Category
import java.io.Serializable

data class UtilityCardData(
    val utility_main_card: List<Category>? = null
) : Serializable
