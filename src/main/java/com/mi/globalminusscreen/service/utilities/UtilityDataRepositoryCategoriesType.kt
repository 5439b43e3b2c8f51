/*
 * Gson type token capturing ArrayList<Category> so deserialization keeps the element type.
 */
package com.mi.globalminusscreen.service.utilities

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.service.utility.pojo.Category

import java.util.ArrayList

class UtilityDataRepositoryCategoriesType : TypeToken<ArrayList<Category>>()
