/*
 * Subclassing Guava's TypeToken keeps the generic type LinkedList<Category> readable at runtime
 * despite erasure; the constructor also stores the given save task.
 */
package com.mi.globalminusscreen.service.utilities.recentutilities;

import com.google.common.reflect.TypeToken;
import com.mi.globalminusscreen.service.utility.pojo.Category;

import java.util.LinkedList;

class RecentCategorySaveTypeToken extends TypeToken<LinkedList<Category>> {

    final RecentCategorySaveTask saveTask;
    public RecentCategorySaveTypeToken(RecentCategorySaveTask saveTask) {
        this.saveTask = saveTask;
    }
}
