/*
 * Gathers image URLs and downloadable maml resources from picker stream templates, starts their
 * download, and announces finished maml downloads. pickAndDownload walks every template and item,
 * collecting preview and icon URLs by template type, then dispatches each URL. preloadMamls picks
 * maml widgets from templates that allow auto download and hands each to a preload consumer.
 * broadcastMamlDownloaded sends an in-app broadcast with a product id and resource path. The
 * methods share no state; each call builds its own list.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import android.content.Intent;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;

import app.widget.RecorderUtils;
import app.util4.Logger2;

public abstract class PickerCacheManager {
    /**
     * Null and empty URLs are dropped so later steps only see non-empty strings; duplicates are
     * kept, since this only appends to a list.
     */
    public static void addIfNotEmpty(String url, ArrayList<String> urls) {
        MethodRecorder.i(16970);
        if (!TextUtils.isEmpty(url)) {
            urls.add(url);
        }
        MethodRecorder.o(16970);
    }

    /*预览图下载*/
    public static void pickAndDownload(PAApplication context, ArrayList<PickerStreamTemplate> templates) {
        // Each exit pairs every MethodRecorder.i opened so far with an o of the same number,
        // innermost first, so a new return path must close the same ones.
        MethodRecorder.i(16962);
        if (templates == null || templates.isEmpty()) {
            MethodRecorder.o(16962);
            return;
        }
        MethodRecorder.i(16964);
        // Checked after the template check, so a null or empty list returns quietly without this
        // error log.
        if (context == null) {
            Logger2.error("PickerCacheManager", "pick and download failed: context == null");
            MethodRecorder.o(16964);
            MethodRecorder.o(16962);
            return;
        }
        ArrayList<String> previewUrls = new ArrayList<String>();
        for (PickerStreamTemplate baseTemplate : templates) {
            if (baseTemplate == null) {
                continue;
            }
            // Template types 1, 2, 8 to 11 and 20 to 22 hold general items, 3 app group items, 4
            // maml group items and 30 category items; any other type adds no URL.
            switch (baseTemplate.templateType) {
                case 1:
                case 2:
                case 8:
                case 9:
                case 10:
                case 11:
                case 20:
                case 21:
                case 22:
                    MethodRecorder.i(16966);
                    List<PickerStreamTemplate.GeneralTemplateInfo> generalItems = baseTemplate.generalItems;
                    if (generalItems == null || generalItems.isEmpty()) {
                        MethodRecorder.o(16966);
                        break;
                    }
                    for (PickerStreamTemplate.GeneralTemplateInfo generalTemplateInfo : generalItems) {
                        if (generalTemplateInfo == null) {
                            continue;
                        }
                        // implType 1 reads the app widget info and 2 the maml widget info, each
                        // giving its light and dark previews; other impl types are ignored. For
                        // example one app widget item with both URLs set adds two entries.
                        switch (generalTemplateInfo.implType) {
                            case 1:
                                PickerStreamTemplate.AppWidgetInfo appWidgetInfo = generalTemplateInfo.appWidgetInfo;
                                if (appWidgetInfo == null) {
                                    break;
                                }
                                addIfNotEmpty(appWidgetInfo.lightPreviewUrl, previewUrls);
                                addIfNotEmpty(appWidgetInfo.darkPreviewUrl, previewUrls);
                                break;
                            case 2:
                                PickerStreamTemplate.MaMlWidgetInfo maMlWidgetInfo = generalTemplateInfo.maMlWidgetInfo;
                                if (maMlWidgetInfo == null) {
                                    break;
                                }
                                addIfNotEmpty(maMlWidgetInfo.lightPreviewUrl, previewUrls);
                                addIfNotEmpty(maMlWidgetInfo.darkPreviewUrl, previewUrls);
                                break;
                            default:
                                break;
                        }
                    }
                    MethodRecorder.o(16966);
                    break;
                case 3:
                    MethodRecorder.i(16967);
                    List<PickerStreamTemplate.AppGroupTemplateInfo> appGroupItems = baseTemplate.appGroupItems;
                    if (appGroupItems == null || appGroupItems.isEmpty()) {
                        MethodRecorder.o(16967);
                        break;
                    }
                    for (PickerStreamTemplate.AppGroupTemplateInfo appGroupTemplateInfo : appGroupItems) {
                        if (appGroupTemplateInfo == null) {
                            continue;
                        }
                        // App group items give a single icon URL each.
                        addIfNotEmpty(appGroupTemplateInfo.appIconUrl, previewUrls);
                    }
                    MethodRecorder.o(16967);
                    break;
                case 4:
                    MethodRecorder.i(16968);
                    List<PickerStreamTemplate.MaMlGroupTemplateInfo> maMlGroupItems = baseTemplate.maMlGroupItems;
                    if (maMlGroupItems == null || maMlGroupItems.isEmpty()) {
                        MethodRecorder.o(16968);
                        break;
                    }
                    for (PickerStreamTemplate.MaMlGroupTemplateInfo maMlGroupTemplateInfo : maMlGroupItems) {
                        if (maMlGroupTemplateInfo == null) {
                            continue;
                        }
                        // For example a type 4 template with two items, each with both previews
                        // set, adds four URLs.
                        addIfNotEmpty(maMlGroupTemplateInfo.lightPreviewUrl, previewUrls);
                        addIfNotEmpty(maMlGroupTemplateInfo.darkPreviewUrl, previewUrls);
                    }
                    MethodRecorder.o(16968);
                    break;
                case 30:
                    MethodRecorder.i(16969);
                    List<PickerStreamTemplate.CategoryTemplateInfo> categoryItems = baseTemplate.categoryItems;
                    if (categoryItems == null || categoryItems.isEmpty()) {
                        MethodRecorder.o(16969);
                        break;
                    }
                    for (PickerStreamTemplate.CategoryTemplateInfo categoryTemplateInfo : categoryItems) {
                        if (categoryTemplateInfo == null) {
                            continue;
                        }
                        addIfNotEmpty(categoryTemplateInfo.icon, previewUrls);
                    }
                    MethodRecorder.o(16969);
                    break;
            }
        }
        // Nothing to dispatch when every template was null, of another type or had no non-empty
        // URLs.
        if (previewUrls.isEmpty()) {
            Logger2.debug("PickerCacheManager", "no download source found");
            MethodRecorder.o(16964);
            MethodRecorder.o(16962);
            return;
        }
        MethodRecorder.i(16965);
        // Each URL gets its own call on a DispatchConsumer built with context and kind 0 (a preload),
        // in template then item order.
        previewUrls.forEach(new DispatchConsumer(context, 0));
        MethodRecorder.o(16965);
        MethodRecorder.o(16964);
        MethodRecorder.o(16962);
    }

    /*预加载*/
    public static void preloadMamls(ArrayList<PickerStreamTemplate> templates) {
        MethodRecorder.i(16974);
        Logger2.debug("PickerCacheManager", "start preload mamls");
        ArrayList<PickerStreamTemplate.MaMlWidgetInfo> sources = new ArrayList<>();
        // Precondition: templates must not be null, as it is iterated directly; null elements are
        // skipped.
        for (PickerStreamTemplate baseTemplate : templates) {
            if (baseTemplate == null) {
                continue;
            }
            // A template with autoDownload 0 is skipped whole, with its title and flag logged only
            // when debug logging is on; any other value lets it through.
            if (baseTemplate.autoDownload == 0){
                if (Logger2.isDebugEnabled()) {
                    StringBuilder append = new StringBuilder("preload: template name = ").append(baseTemplate.title).append(", autoDownload = ");
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.s("PickerCacheManager", baseTemplate.autoDownload, append);
                }
                continue;
            }
            // Only general-item template types are searched here; group and category templates
            // never yield a preload.
            switch (baseTemplate.templateType) {
                case 1:
                case 2:
                case 8:
                case 9:
                case 10:
                case 11:
                case 20:
                case 21:
                case 22:
                    List<PickerStreamTemplate.GeneralTemplateInfo> generalItems = baseTemplate.generalItems;
                    MethodRecorder.i(16975);
                    if (generalItems == null || generalItems.isEmpty()) {
                        MethodRecorder.o(16975);
                        break;
                    }
                    for (PickerStreamTemplate.GeneralTemplateInfo generalTemplateInfo : generalItems) {
                        if (generalTemplateInfo == null) {
                            continue;
                        }
                        switch (generalTemplateInfo.implType) {
                            // Only maml widgets, implType 2, are candidates; a null info moves on
                            // to the next item just as the break below does.
                            case 2:
                                PickerStreamTemplate.MaMlWidgetInfo info = generalTemplateInfo.maMlWidgetInfo;
                                if (info == null) {
                                    continue;
                                }
                                // A maml qualifies when installStatus is not 1, it has no
                                // resourcePath yet, and productId, mamlSize and mamlDownloadUrl
                                // are all non-empty; for example installStatus 0 with an empty
                                // resourcePath and all three set is added, while installStatus 1
                                // is skipped.
                                if (info.installStatus != 1 && TextUtils.isEmpty(info.resourcePath) && !TextUtils.isEmpty(info.productId) && !TextUtils.isEmpty(info.mamlSize) && !TextUtils.isEmpty(info.mamlDownloadUrl)) {
                                    sources.add(info);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    MethodRecorder.o(16975);
                    break;
                default:
                    break;
            }
        }
        if (sources.isEmpty()) {
            Logger2.debug("PickerCacheManager", "no download maml's source found");
            MethodRecorder.o(16974);
            return;
        }
        Logger2.debug("PickerCacheManager", RecorderUtils.newRecordedBuilder(16976, "preloadMamls....").append(sources.size()).toString());
        // Each collected maml is passed in list order to a MamlPreloadConsumer.
        sources.forEach(new MamlPreloadConsumer());
        MethodRecorder.o(16976);
        MethodRecorder.o(16974);
    }

    /**
     * Sent through LocalBroadcastManager on the application instance, so only receivers registered
     * with it in this process get the intent; a null value is still put as an extra.
     */
    public static void broadcastMamlDownloaded(String productId, String resPath) {
        MethodRecorder.i(16977);
        Intent intent = new Intent("com.mi.globalminusscreen.UPDATE_MAML_DOWNLOADED");
        intent.putExtra("product_id", productId);
        intent.putExtra("res_path", resPath);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(PAApplication.getInstance()).sendBroadcast(intent);
        MethodRecorder.o(16977);
    }
}
