/*
 * Gson type token for parsing JSON into AIAssistantBlurbsData.
 */
package com.mi.globalminusscreen.utils.aiassistant

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.module.model.AIAssistantBlurbsData

class AIAssistantBlurbsTypeToken : TypeToken<AIAssistantBlurbsData>()
