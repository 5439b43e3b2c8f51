/*
 * Supplies a Guava TypeToken describing a list of WidgetDictionary.
 */
package com.mi.selletec.ui.globalsearch.vocabulary

import com.google.common.reflect.TypeToken
import com.mi.selletec.ui.globalsearch.vocabulary.bean.WidgetDictionary

/**
 * Subclassing keeps the generic argument readable at runtime despite erasure.
 */
class WidgetDictionaryTypeToken : TypeToken<ArrayList<WidgetDictionary>>()
