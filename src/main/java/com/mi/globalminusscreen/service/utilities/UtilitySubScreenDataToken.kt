/*
 * A second TypeToken subclass for UtilitySubScreenData, letting Gson resolve that type when
 * parsing JSON.
 */
package com.mi.globalminusscreen.service.utilities

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.service.utilities.entity.detail.UtilitySubScreenData

class UtilitySubScreenDataToken : TypeToken<UtilitySubScreenData>()
