/*
 * Captures the nullable UtilitySubScreenData type as a Gson TypeToken for deserialization at
 * runtime.
 */
package com.mi.globalminusscreen.service.utilities

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.service.utilities.entity.detail.UtilitySubScreenData

class UtilityDataRepositoryUtilityScreenData : TypeToken<UtilitySubScreenData?>()
