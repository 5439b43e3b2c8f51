/*
 * Gson type token for deserializing a generic List of String.
 */
package com.mi.globalminusscreen.service.zentenex

import com.google.gson.reflect.TypeToken

class ZenteNexViewModelGetDpaPackages1 : TypeToken<List<String>>()
