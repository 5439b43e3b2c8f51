/*
 * Gives Gson the UtilitySubScreenData type through a TypeToken subclass, for parsing JSON into it.
 */
package com.mi.globalminusscreen.service.utilities

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.service.utilities.entity.detail.UtilitySubScreenData

class UtilityScreenDataToken : TypeToken<UtilitySubScreenData>()
