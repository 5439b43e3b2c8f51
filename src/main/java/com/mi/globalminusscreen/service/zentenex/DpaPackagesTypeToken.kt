/*
 * Gives Gson the generic type of a nullable list of strings.
 */
package com.mi.globalminusscreen.service.zentenex

import com.google.gson.reflect.TypeToken

class DpaPackagesTypeToken : TypeToken<List<String>?>()
