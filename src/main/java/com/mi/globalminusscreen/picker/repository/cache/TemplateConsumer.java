/*
 * One Consumer that does two jobs, chosen by kind. With kind 0 it preloads images by URL through
 * the application; with any other kind it copies category items into a list of category template
 * infos. What target must be depends on kind, and a mismatched type fails with a
 * ClassCastException.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class TemplateConsumer implements Consumer {
    public final Object target;
    public final int kind;

    public TemplateConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0: {
                // Kind 0: target is the application and each element is a URL string handed to
                // ImageLoadHelpers.preloadImage.
                PAApplication context = (PAApplication) target;
                String url = (String) obj;

                org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.preloadImage(context, url);

                return;
            }
            default: {
                // Only icon, title and tags are copied. The tags reference is shared with the
                // source item rather than duplicated, and each element adds one entry to the end
                // of the list.
                PickerDataResponse.CategoryItem origin = (PickerDataResponse.CategoryItem) obj;
                ArrayList<PickerStreamTemplate.CategoryTemplateInfo> infoList = (ArrayList<PickerStreamTemplate.CategoryTemplateInfo>) target;
                PickerStreamTemplate.CategoryTemplateInfo tin = new PickerStreamTemplate.CategoryTemplateInfo();
                tin.icon = origin.icon;
                tin.title = origin.title;
                tin.tags = origin.tags;
                infoList.add(tin);
                return;
            }
        }
    }
}
