/*
 * A Consumer whose behaviour is fixed by the type passed to the constructor, so one class serves
 * two different forEach-style callers. The target must match the type: a PAApplication for type 0
 * and an ArrayList for every other type. A mismatch makes the casts in accept throw
 * ClassCastException.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;

import app.util.ImageUtil;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Type 0 preloads an image; any other type converts a category item into template info
 * and adds it to the target list.
 */
public final class ItemConsumer implements Consumer {
    public final int type;
    public final Object target;

    public ItemConsumer(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0:
                String image = (String) obj;
                ImageUtil.preloadImage((PAApplication) this.target, image);
                return;
            default:
                // Only icon, title and tags are copied from the category, so the new template
                // info's other fields keep their defaults.
                final PickerDataResponse.CategoryItem category = (PickerDataResponse.CategoryItem) obj;
                PickerStreamTemplate.CategoryTemplateInfo item = new PickerStreamTemplate.CategoryTemplateInfo();
                item.icon = category.icon;
                item.title = category.title;
                item.tags = category.tags;
                ((ArrayList) this.target).add(item);
                return;
        }
    }
}
