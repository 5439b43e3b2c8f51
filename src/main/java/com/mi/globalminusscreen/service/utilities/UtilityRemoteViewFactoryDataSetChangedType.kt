/*
 * Gson type token for UtilitySubScreenData, giving parsing code its reflected Type.
 */
package com.mi.globalminusscreen.service.utilities

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.service.utilities.entity.detail.UtilitySubScreenData

class UtilityRemoteViewFactoryDataSetChangedType : TypeToken<UtilitySubScreenData>()
