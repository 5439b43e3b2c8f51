/*
 * Gives Gson the full generic list type for parsing MamlStepDaily JSON.
 */
package com.mi.globalminusscreen.service.health

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.service.health.steps.MamlStepDaily

/**
 * The anonymous subclass keeps generic arguments that erasure would drop.
 */
class StepDailyListType : TypeToken<List<MamlStepDaily?>?>()
