/*
 * Captures the generic type ArrayList<Category?>? so Gson can deserialize that list at runtime.
 */
package com.mi.globalminusscreen.service.utilities

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.service.utility.pojo.Category

class UtilityDataRepositoryRecentlyUtilitiesCategories : TypeToken<ArrayList<Category?>?>()
