/*
 * Gives Gson the full generic type List<MamlStepDaily?>? for step lists.
 */
package com.mi.globalminusscreen.service.health

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.service.health.steps.MamlStepDaily

class StepDailyListTypeToken : TypeToken<List<MamlStepDaily?>?>(){
}
