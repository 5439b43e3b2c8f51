/*
 * Handles taps on media items in the mixed-output adapter. Mode 0 opens an image viewer over the
 * adapter's whole image list, using thumbnail and icon lists built in parallel. Any other mode
 * opens the detail activity for the item's video. Each path first notifies the adapter's listener
 * (9 or 10) and reports the click (1 or 2), so both happen even if nothing opens afterwards.
 */
package com.mi.ai.search.business.answers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mi.ai.search.business.answers.bean.MixOutData;
import com.mi.ai.search.business.answers.bean.MixOutImageInfo;

import java.util.ArrayList;
import java.util.List;

import app.media.model.VideoItem2;

public final class MixMediaClickListener implements View.OnClickListener {
    public final int type;
    public final MixOutAdapter adapterRef;
    public final VideoItem2 item;

    public MixMediaClickListener(MixOutAdapter adapter, VideoItem2 item, int type) {
        this.type = type;
        this.adapterRef = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                adapterRef.listener.invoke(9);
                adapterRef.reportMediaClick(1);
                // With no data or no image list, the click is already reported but no viewer
                // opens.
                if (adapterRef.mixOutData == null) return;
                List<MixOutImageInfo> infoList = adapterRef.mixOutData.getImageInfoList();
                if (infoList == null) return;
                int index = 0;
                List<String> thumbList = new ArrayList<>();
                for (MixOutImageInfo info : infoList) {
                    String thumb = (info != null) ? info.getThumb() : null;
                    // Null entries and null thumbs become empty strings, so both lists match the
                    // image list in length and their indices line up.
                    thumbList.add(thumb != null ? thumb : "");
                }
                List<String> iconList = new ArrayList<>();
                for (MixOutImageInfo info : infoList) {
                    String icon = (info != null) ? info.getIcon() : null;
                    iconList.add(icon != null ? icon : "");
                }
                MixOutData list = adapterRef.mixOutData;
                if (list != null) {
                    List<MixOutImageInfo> images = list.getImageInfoList();
                    if (images != null) {
                        // indexOf gives -1 when no entry equals item. The index stays 0 only when
                        // the list is null.
                        index = images.indexOf(item);
                    }
                }
                AlteFenHelper.INSTANCE.openImageDetailWithIcons(adapterRef.context, thumbList, iconList, index);
                return;
            }
            default: {
                adapterRef.listener.invoke(10);
                adapterRef.reportMediaClick(2);
                Context context = adapterRef.context;
                Intent intent = new Intent(context, AlteFenMixoutDetailActivity.class);
                intent.putExtra("video_id", item != null ? item.getVId() : null);
                // Both extras are null when item is null. The item type is boxed as an Integer.
                intent.putExtra("type", item != null ? Integer.valueOf(item.getItemType()) : null);
                context.startActivity(intent);
                return;
            }
        }
    }
}
