/*
 * Subclassing TypeToken keeps the full Map<String, Double> type for Gson despite erasure.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.score.calc

import com.google.gson.reflect.TypeToken

class CalcClassItemScoreType : TypeToken<Map<String, Double>>()
