/*
 * Consumer whose behaviour is chosen by the type given at construction. With type 0 the target
 * must be the application and each accepted value a string, which is passed to
 * ImageUtil.preloadImage. With any other type the target must be an ArrayList and each value a
 * CategoryItem; its icon, title and tags are copied into a new CategoryTemplateInfo that is
 * appended to that list. A target or value of the wrong kind fails with ClassCastException.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;

import app.util.ImageUtil;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class ItemCollector implements Consumer {
    public final int type;
    public final Object target;

    public ItemCollector(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0:
                String str = (String) obj;
                ImageUtil.preloadImage((PAApplication) target, str);
                break;
            default:
                PickerDataResponse.CategoryItem categoryItem = (PickerDataResponse.CategoryItem) obj;
                PickerStreamTemplate.CategoryTemplateInfo categoryTemplateInfo = new PickerStreamTemplate.CategoryTemplateInfo();
                categoryTemplateInfo.icon = categoryItem.icon;
                categoryTemplateInfo.title = categoryItem.title;
                categoryTemplateInfo.tags = categoryItem.tags;
                ((ArrayList) target).add(categoryTemplateInfo);
                break;
        }
    }
}
