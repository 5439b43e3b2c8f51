/*
 * Binds a list of mediation ad items into full-size native ad cards. Each bind sets an event
 * listener carrying the position and attaches the NativeAd to the media view. It fills the title
 * and call-to-action, loads the cover image in a background task and picks a region-specific frame
 * background. Finally it registers the clickable views with the ad item. Items whose type name
 * lacks "mi" are left unbound.
 */
package app.recommend.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.MultiAdCallback
import androidx.recyclerview.widget.RecyclerView
import app.util4.TaskExecutor
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.ad.MediationAdItem
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd
import java.util.ArrayList

class NativeAdAdapter2(@JvmField val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changed from outside. No method here calls notify, so edits appear only after the owner
     * notifies the adapter.
     */
    val ads = ArrayList<MediationAdItem>()

    override fun getItemCount(): Int {
        MethodRecorder.i(4442)
        val size = ads.size
        MethodRecorder.o(4442)
        return size
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodRecorder.i(4441)
        val itemView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_item, parent, false)
        // Match-parent params replace the inflated ones, so each card fills the RecyclerView in
        // both directions.
        itemView.setLayoutParams(ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        val viewHolder: NativeAdViewHolder = NativeAdViewHolder(itemView)
        MethodRecorder.o(4441)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as NativeAdViewHolder
        MethodRecorder.i(4443)
        if (position == ads.size) {
            MethodRecorder.o(4443)
            return
        }

        val mediationAdItem = ads[position]

        // 只展示 mi 类型的广告
        val adTypeName = mediationAdItem.adTypeName
        // Case-sensitive substring test: a name containing "mi" anywhere passes, while "MI" does
        // not.
        if (!adTypeName.contains("mi", ignoreCase = false)) {
            MethodRecorder.o(4443)
            return
        }
        // A new listener is set on every bind, so it always carries the position the item
        // currently occupies.
        mediationAdItem.setAdEventListener(
            MultiAdCallback(mediationAdItem, position, 5))
        val nativeAd = mediationAdItem.adObject

        val ad = (nativeAd as? NativeAd)

        val mediaView = holder.mediaView
        if (ad != null) {
            mediaView.setNativeAd(ad)
        }
        val title = mediationAdItem.title
        val titleView = holder.titleView
        titleView.text = title

        val callToAction = mediationAdItem.callToAction
        val actionButton = holder.actionButton
        actionButton.text = callToAction
        actionButton.tag = 101

        val coverUrl = mediationAdItem.coverImageUrl
        // Cover loading runs off the main thread through TaskExecutor; the task receives this
        // adapter, the URL and the holder.
        TaskExecutor.execute(com.miui.maml.util.TaskRunnable(this, 19, coverUrl, holder))

        // The frame background is chosen on every bind: EEA regions get the EEA drawable, all
        // others the global one.
        val isEea = AppUtils.isEeaRegion()
        val adFrame = holder.adFrame
        if (isEea) {
            MethodRecorder.i(4481)
            MethodRecorder.o(4481)
            adFrame.setBackgroundResource(R.drawable.card_background_inner_eea)
        } else {
            MethodRecorder.i(4481)
            MethodRecorder.o(4481)
            adFrame.setBackgroundResource(R.drawable.card_background_inner_global)
        }
        // Frame clicks go to AdClickListener, apart from the views registered with the ad item
        // below.
        adFrame.setOnClickListener(AdClickListener(mediationAdItem, this))

        val clickables = ArrayList<View?>()
        clickables.add(titleView)
        clickables.add(actionButton)
        clickables.add(mediaView)
        mediationAdItem.registerViewWithClickables(holder.container, clickables)

        MethodRecorder.o(4443)
    }

}
