/*
 * Another TypeToken subclass capturing List of HostConfig, so Gson keeps the generic type.
 */
package com.mi.selletec.ui.globalsearch.airag

import com.google.gson.reflect.TypeToken

class HostConfigTypeToken2 : TypeToken<List<PccEngineServiceSDK.HostConfig>>()
