/*
 * Click handler for items in the mix-out adapter. Mode 0 reports listener event 9 and media click
 * 1. It then builds matching lists of thumbnails and icons from the adapter's image list and opens
 * the image viewer at the clicked item's position. Any other mode reports 10 and 2 and starts
 * AlteFenMixoutDetailActivity with the item's video id and type as extras. The adapter's data,
 * listener and context are all read at click time.
 */
package com.mi.ai.search.business.answers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mi.ai.search.business.answers.bean.MixOutData;
import com.mi.ai.search.business.answers.bean.MixOutImageInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import app.search.model.VideoResult;

public final class MixoutClickListener implements View.OnClickListener {
    public final int mode;
    public final AlteFenMixoutAdapter holder;
    public final VideoResult item;

    public MixoutClickListener(AlteFenMixoutAdapter alteFenMixoutAdapter, VideoResult videoResult, int i) {
        this.mode = i;
        this.holder = alteFenMixoutAdapter;
        this.item = videoResult;
    }

    @Override
    public final void onClick(View v) {
        List<MixOutImageInfo> imageInfoList;
        List<MixOutImageInfo> imageInfoList2;
        int id = this.mode;
        AlteFenMixoutAdapter alteFenMixoutAdapter = this.holder;
        VideoResult videoResult2 = this.item;
        switch (id) {
            case 0:
                alteFenMixoutAdapter.listener.invoke(9);
                alteFenMixoutAdapter.reportMediaClick(1);
                MixOutData mixOutData = alteFenMixoutAdapter.data;
                // With no data or no image list nothing opens, but the listener and report calls
                // above have already run.
                if (mixOutData != null && (imageInfoList = mixOutData.getImageInfoList()) != null) {
                    int k = AlteFenMixoutDetailActivity.DEFAULT_STATE;
                    Iterable<MixOutImageInfo> infos = (Iterable) imageInfoList;
                    // collectionSizeOrDefault gives the list's size for a Collection and 10
                    // otherwise; it is used only as the initial capacity.
                    ArrayList imgs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(infos, 10));
                    for (MixOutImageInfo mixOutImageInfo : infos) {
                        // Null entries and null thumbs become empty strings, so imgs keeps one
                        // slot per image and stays index-aligned with icons.
                        String thumb = mixOutImageInfo != null ? mixOutImageInfo.getThumb() : null;
                        if (thumb == null) {
                            thumb = "";
                        }
                        imgs.add(thumb);
                    }
                    Iterable<MixOutImageInfo> infos2 = (Iterable) imageInfoList;
                    ArrayList icons = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(infos2, 10));
                    for (MixOutImageInfo mixOutImageInfo2 : infos2) {
                        String icon = mixOutImageInfo2 != null ? mixOutImageInfo2.getIcon() : null;
                        if (icon == null) {
                            icon = "";
                        }
                        icons.add(icon);
                    }
                    MixOutData mixOutData2 = alteFenMixoutAdapter.data;
                    // images is null only when data or its image list is null.
                    List<MixOutImageInfo> images = (mixOutData2 == null || (imageInfoList2 = mixOutData2.getImageInfoList()) == null) ? null : imageInfoList2;
                    int startIndex = 0;
                    if (images != null) {
                        // indexOf compares the VideoResult against MixOutImageInfo entries with
                        // equals. If nothing matches it returns -1, and that value is passed on as
                        // the start index.
                        startIndex = images.indexOf(videoResult2);
                    }
                    AlteFenHelper.INSTANCE.openImageDetailWithIcons(alteFenMixoutAdapter.context,
                            imgs, icons, startIndex);
                    return;
                }
                return;
            default:
                alteFenMixoutAdapter.listener.invoke(10);
                alteFenMixoutAdapter.reportMediaClick(2);
                Context context = alteFenMixoutAdapter.context;
                Intent intent = new Intent(context, AlteFenMixoutDetailActivity.class);
                // A null item still puts both keys, with null values.
                intent.putExtra("video_id", videoResult2 != null ? videoResult2.getVId() : null);
                intent.putExtra("type", videoResult2 != null ? Integer.valueOf(videoResult2.getItemType()) : null);
                context.startActivity(intent);
                return;
        }
    }
}
