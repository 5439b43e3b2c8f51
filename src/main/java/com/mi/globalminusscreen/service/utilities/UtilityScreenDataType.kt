/*
 * Gson type token for reading JSON into a UtilitySubScreenData object.
 */
package com.mi.globalminusscreen.service.utilities

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.service.utilities.entity.detail.UtilitySubScreenData

class UtilityScreenDataType : TypeToken<UtilitySubScreenData>()
