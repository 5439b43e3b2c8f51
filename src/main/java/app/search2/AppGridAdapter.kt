/*
 * Binds app entries into a grid of icon cells, each with a name, a download marker shown when the
 * package is not installed, and an outline drawable behind the icon that only the first position
 * shows. Full binds go through convert and partial binds through convertPayloads, and both end in
 * setIconBackground, which builds one GradientDrawable on first use, keeps it in iconBackground
 * and reuses it for later cells. setNewData diffs the new list against a copy of the current one
 * before swapping it in, then records usage for each entity.
 */
package app.search2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import animation.IconInsetCalculator
import app.common3.CommonUtils
import selletec.core.TypedWrapper
import com.mi.selletec.common.bean.AppEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.widget.adapter.entity.PayLoads
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageDiffCallback
import androidx.core.content.ContextCompat
import ui.adapter.BaseAdapter2
import ui.adapter.BaseViewHolder2

class AppGridAdapter(context: Context, layoutResId: Int) : BaseAdapter2<Any?, BaseViewHolder2>(layoutResId, context, null) {

    private val appContext = context
    /**
     * Always true, so in setIconBackground the outline's visibility depends only on the position.
     */
    val showBackground = true
    private val iconSize = context.resources.getDimensionPixelSize(R.dimen.all_app_item_icon_size)
    /**
     * Zero, so the translations applied to the icon and its background come out as 0 in both
     * layout directions.
     */
    private val iconMargin = 0
    var iconBackground: GradientDrawable? = null

    /**
     * Casts item to AppEntity, so any other item type throws here. The installed check runs on
     * every bind and drives both the download marker and the click listener.
     */
    override fun convert(baseViewHolder: BaseViewHolder2?, item: Any?) {
        val item = item as AppEntity
        var installed = CommonUtils.isPackageInstalled(appContext, item.packageName)

        baseViewHolder?.getView<ImageView>(R.id.item_icon)?.let {
            item.loadIcon(TypedWrapper(it))
            val isRtlLayout = androidx.camera.core.impl.utils.executor.isRtlLayout()
            it.translationX= if (isRtlLayout) -iconMargin.toFloat() else iconMargin.toFloat()
            it.translationY= iconMargin.toFloat()
            val layoutParams = it.layoutParams
            layoutParams.height = iconSize
            layoutParams.width = iconSize
            it.layoutParams = layoutParams

        }

        baseViewHolder?.getView<View>(R.id.item_icon_bg)?.let {
            setIconBackground(baseViewHolder,baseViewHolder.adapterPosition, item.packageName)
        }
        baseViewHolder?.getView<TextView>(R.id.item_name)?.let { it.text = item.spanTitle ?: item.title }
        baseViewHolder?.getView<ImageView>(R.id.iv_download)?.visibility = if (installed) View.GONE else View.VISIBLE
        baseViewHolder?.itemView?.setOnClickListener(AppClickListener(this,installed, item, baseViewHolder, 2))
    }



    /**
     * Only a TITLE payload rewrites the name, but the outline is refreshed on every partial bind,
     * whichever payloads arrived.
     */
    override fun convertPayloads(baseViewHolder: BaseViewHolder2?, item: Any?, payloads: List<Any?>) {
        val container = item as AppEntity
        payloads.forEach { payload ->
            if (payload === PayLoads.TITLE) {
                baseViewHolder?.getView<TextView>(R.id.item_name)?.text =
                    container.spanTitle ?: container.title
            }
        }

        baseViewHolder?.let { holder -> setIconBackground(holder,holder.getAdapterPosition(), container.packageName) }
    }





    fun setIconBackground(baseViewHolder: BaseViewHolder2, position: Int, packageName: String) {
        val iconBg = baseViewHolder.getView<View>(R.id.item_icon_bg)
        iconBg?.let {bg ->
            val isRtlLayout = androidx.camera.core.impl.utils.executor.isRtlLayout()
            bg.translationX = if (isRtlLayout) -iconMargin.toFloat() else iconMargin.toFloat()
            bg.translationY = iconMargin.toFloat()
            val params = bg.layoutParams
            params.width = iconSize
            params.height = iconSize
            bg.layoutParams = params
            // The outline drawable is built once and shared by all items
            if(iconBackground==null) {
                iconBackground = GradientDrawable()
                iconBackground?.shape = GradientDrawable.RECTANGLE
                iconBackground?.setColor(Color.TRANSPARENT)
                iconBackground?.setStroke(appContext.resources.getDimensionPixelSize(R.dimen.dp3), ContextCompat.getColor(appContext, R.color.alpha50white))
                // The radius comes from the package of the item that first reaches this point, and
                // later cells reuse it.
                iconBackground?.cornerRadius = IconInsetCalculator.getIconInset(appContext,iconSize, packageName)

            }

            bg.setBackground(iconBackground)
            // Because showBackground is fixed at true, position 0 gives VISIBLE and any other
            // position, such as 3, gives GONE.
            bg.visibility = if (showBackground && position == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    }




    override fun setNewData(data: List<*>?) {
        if (data == null) {
            super.setNewData(null)
            return
        }
        // Copied before replaceData so that the diff still sees the old contents after the
        // adapter's list changes.
        val oldData = this.data.toMutableList()
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(ZeroPageDiffCallback(2, oldData, data), false)
        replaceData(data)
        // Dispatched after replaceData so that the notified ranges match the item count the
        // adapter now reports.
        diffResult.dispatchUpdatesTo(this)

        // Every non-null list is recorded, even one equal to the current data. A null list skips
        // both the diff and the recording.
        for (container in data as List<AppEntity>) {
            app.bridge.CommonUtils.recordAppUsage(container, false)
        }
    }
}
