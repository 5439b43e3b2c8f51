/*
 * Consumer that either preloads an icon image or copies a category item into a template list,
 * chosen by the mode given at construction. The event object's type depends on the mode: the
 * application for mode 0, an ArrayList of CategoryTemplateInfo for every other mode.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import app.util.ImageUtil;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class CategoryItemConsumer implements Consumer {
    public final int mode;
    public final Object event;

    public CategoryItemConsumer(Object obj, int mode) {
        this.mode = mode;
        this.event = obj;
    }

    @Override
    public final void accept(Object item) {
        switch (mode) {
            // Mode 0 expects each item to be an icon string and the event to be the PAApplication;
            // any other pairing throws ClassCastException.
            case 0:
                String icon = (String) item;
                ImageUtil.preloadImage((PAApplication) event, icon);

                break;
            default:
                PickerDataResponse.CategoryItem categoryItem = (PickerDataResponse.CategoryItem) item;

                // Only icon, title and tags are copied, and each new info is appended in the order
                // the items are accepted.
                PickerStreamTemplate.CategoryTemplateInfo templateInfo = new PickerStreamTemplate.CategoryTemplateInfo();
                templateInfo.icon = categoryItem.icon;
                templateInfo.title = categoryItem.title;
                templateInfo.tags = categoryItem.tags;

                ((ArrayList<PickerStreamTemplate.CategoryTemplateInfo>) event).add(templateInfo);
        }
    }
}
