/*
 * Subclasses Guava's TypeToken so the generic type ArrayList<WidgetDictionary> survives erasure
 * for type-aware deserialization.
 */
package com.mi.selletec.ui.globalsearch.vocabulary

import com.google.common.reflect.TypeToken
import com.mi.selletec.ui.globalsearch.vocabulary.bean.WidgetDictionary

import java.util.ArrayList

class UpdateWidgetVocabularyDictionary : TypeToken<ArrayList<WidgetDictionary>>() {
}
