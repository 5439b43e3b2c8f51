/*
 * Holds the views of the permission prompt card and starts the permission request for it.
 * requestPermission first logs an exposure event with the event id as its type. It then asks the
 * UiController for the given context to request the permissions, passing a
 * PermissionResultCallback that carries the position, event id, listener and permissions for
 * handling the result.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import app.search.config.AdSearchKeys
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IPermissionHandleListener
import app.dialog.UiController

/**
 * 权限卡片 ViewHolder
 */
class PermissionCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ViewTypeProvider {
    /**
     * Fixed request code sent with every request from this card, so the result can be matched back
     * to it.
     */
    val requestCode = 20021
    val background: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_bg)
    val iconView: AppCompatImageView = itemView.findViewById(R.id.iv_icon)
    val closeButton: AppCompatImageView = itemView.findViewById(R.id.iv_close)
    val cardTitle: TextView = itemView.findViewById(R.id.card_title)

     val titleText: TextView = itemView.findViewById(R.id.tv_title)
     val permissionText: TextView = itemView.findViewById(R.id.tv_give_permission)
     val allowText: TextView = itemView.findViewById(R.id.tv_allow)

    /**
     * Constant 1 for every instance, unlike the expandable cards, which report their inner item
     * count.
     */
    override fun getViewType(): Int {
        return 1
    }

    /**
     * 请求权限
     */
    fun requestPermission(
        eventId: Int,
        itemPosition: Int,
        context: Context?,
        listener: IPermissionHandleListener?,
        unused: String?,
        vararg permissions: String?
    ) {
        // 埋点：权限卡曝光
        val event = AdSearchKeys("b_per_card_imp")
        (event.i_2 as HashMap<String?, Any?>)["type"] = eventId
        app.tracking.TrackingEvent.w(event, 3)

        // 使用 UiController 请求权限
        val controller = UiController.getController(context!!)
        val callback = PermissionResultCallback(
            itemPosition,
            eventId,
            context,
            listener,
            unused,
            permissions
        )


        controller!!.requestPermissions(arrayOf(*permissions), requestCode, callback)
    }
}
