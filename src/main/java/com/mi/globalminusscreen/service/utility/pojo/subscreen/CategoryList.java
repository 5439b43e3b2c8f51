/*
 * Holds a titled group of categories with an icon URL as plain mutable fields; every getter and
 * setter calls MethodRecorder.i and then MethodRecorder.o with one shared number.
 */
package com.mi.globalminusscreen.service.utility.pojo.subscreen;

import com.mi.globalminusscreen.service.utility.pojo.Category;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public class CategoryList {
    private String title;
    private String url_icon;

    private List<Category> category_list_items;

    /**
     * Returns the stored list itself, so a caller that edits it changes this group's contents; the
     * value is null unless it has been set.
     */
    public List<Category> getCategory_list_items() {
        MethodRecorder.i(12851);
        MethodRecorder.o(12851);
        return category_list_items;
    }

    public String getTitle() {
        MethodRecorder.i(12847);
        MethodRecorder.o(12847);
        return title;
    }

    public String getUrl_icon() {
        MethodRecorder.i(12849);
        MethodRecorder.o(12849);
        return url_icon;
    }

    /**
     * Stores the reference without copying the list.
     */
    public void setCategory_list_items(List<Category> category_list_items) {
        MethodRecorder.i(12852);
        this.category_list_items = category_list_items;
        MethodRecorder.o(12852);
    }

    public void setTitle(String title) {
        MethodRecorder.i(12848);
        this.title = title;
        MethodRecorder.o(12848);
    }

    public void setUrl_icon(String url_icon) {
        MethodRecorder.i(12850);
        this.url_icon = url_icon;
        MethodRecorder.o(12850);
    }
}
