/*
 * Gson type token for reading a JSON array into an ArrayList of Category.
 */
package com.mi.globalminusscreen.service.utilities

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.service.utility.pojo.Category

class RecentlyUtilitiesCategoriesType : TypeToken<ArrayList<Category>>()
