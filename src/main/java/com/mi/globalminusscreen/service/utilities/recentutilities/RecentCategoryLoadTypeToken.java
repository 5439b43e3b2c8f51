/*
 * Subclassing Guava's TypeToken keeps the generic type LinkedList<Category> readable at runtime
 * despite erasure; the constructor also stores the given load task.
 */
package com.mi.globalminusscreen.service.utilities.recentutilities;

import com.google.common.reflect.TypeToken;
import com.mi.globalminusscreen.service.utility.pojo.Category;

import java.util.LinkedList;

class RecentCategoryLoadTypeToken extends TypeToken<LinkedList<Category>> {

    final RecentCategoryLoadTask loadTask;
    public RecentCategoryLoadTypeToken(RecentCategoryLoadTask loadTask) {
        this.loadTask = loadTask;
    }
}
