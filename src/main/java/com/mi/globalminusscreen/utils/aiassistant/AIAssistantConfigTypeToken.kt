/*
 * A Gson type token that captures the nullable AIAssistantBlurbsData type for deserialization.
 */
package com.mi.globalminusscreen.utils.aiassistant

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.module.model.AIAssistantBlurbsData

class AIAssistantConfigTypeToken : TypeToken<AIAssistantBlurbsData?>()
