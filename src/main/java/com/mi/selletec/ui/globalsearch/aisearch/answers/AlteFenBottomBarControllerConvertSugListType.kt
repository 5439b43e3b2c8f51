/*
 * Gson type token that keeps the element type, so a JSON array parses as List<String>.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

import com.google.gson.reflect.TypeToken

class AlteFenBottomBarControllerConvertSugListType : TypeToken<List<String>>()
