/*
 * Subclasses Gson's TypeToken to capture List of HostConfig for generic deserialization.
 */
package com.mi.selletec.ui.globalsearch.airag

import com.google.gson.reflect.TypeToken

class HostConfigTypeToken1 : TypeToken<List<PccEngineServiceSDK.HostConfig>>()
