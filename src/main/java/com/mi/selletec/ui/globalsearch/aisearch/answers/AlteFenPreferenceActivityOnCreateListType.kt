/*
 * Gson type token for parsing a JSON array into a List of WebpageInfo items.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

import com.google.gson.reflect.TypeToken
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.WebpageInfo

class AlteFenPreferenceActivityOnCreateListType : TypeToken<List<WebpageInfo>>()
