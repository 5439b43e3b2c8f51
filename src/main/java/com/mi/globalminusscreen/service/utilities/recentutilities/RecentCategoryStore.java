package com.mi.globalminusscreen.service.utilities.recentutilities;

import com.mi.globalminusscreen.service.utility.pojo.Category;

import java.util.LinkedList;

/*
 *  Singleton holder for the recently used categories.
 */
public final class RecentCategoryStore {
    public static RecentCategoryStore INSTANCE;
    /**
     * Volatile makes a reassigned list visible to other threads; edits inside the LinkedList
     * itself get no such guarantee.
     */
    public volatile LinkedList<Category> recentCategories;
}
