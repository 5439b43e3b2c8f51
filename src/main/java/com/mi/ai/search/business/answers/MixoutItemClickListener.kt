package com.mi.ai.search.business.answers

import android.content.Intent
import android.view.View
import app.media.model.VideoItem2

/**
 * Generic click listener used by MixoutAdapter.
 * mode: 0 = image click, 1 = video click
 */
class MixoutItemClickListener(
    val adapter: MixoutAdapter,
    val item: VideoItem2?,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // image click: track and pass all thumbs and icons with the clicked index
                adapter.trackClick(1)
                val pos = AlteFenMixoutDetailActivity.INITIAL_VALUE
                // Paths and icons are built from the full data in order, so the index lines up
                // with both lists.
                val imagePaths = adapter.data.map { it.thumb }
                val iconUrls = adapter.data.map { it.icon }
                // The index is -1 when the item is null, the data is empty, or no element equals
                // the item, since indexOf compares by equality.
                val index = item?.takeIf { adapter.data.isNotEmpty() }?.let { adapter.data.indexOf(it) } ?: -1
                AlteFenHelper.openImageDetailWithIcons(adapter.activity, imagePaths, iconUrls, index)
            }
            else -> {
                // video click: track and open the detail activity
                adapter.trackClick(2)
                val intent = Intent(adapter.activity, AlteFenMixoutDetailActivity::class.java)
                // A null item puts null extras.
                intent.putExtra("video_id", item?.vId)
                intent.putExtra("type", item?.itemType)
                adapter.activity.startActivity(intent)
            }
        }
    }
}
