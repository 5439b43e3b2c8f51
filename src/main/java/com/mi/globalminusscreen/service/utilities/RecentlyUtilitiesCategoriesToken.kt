/*
 * Gives Gson the full generic type ArrayList<Category> through a TypeToken subclass, so JSON
 * parses into a list of categories rather than a raw list.
 */
package com.mi.globalminusscreen.service.utilities

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.service.utility.pojo.Category

class RecentlyUtilitiesCategoriesToken : TypeToken<ArrayList<Category>>()
