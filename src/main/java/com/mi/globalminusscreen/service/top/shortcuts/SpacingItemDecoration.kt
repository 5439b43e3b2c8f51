/*
 * Sets the spacing around RecyclerView items in one of two modes, chosen by the constructor that
 * also decides what owner and host hold. Mode 0 spaces a grid on the settings screen, and mode 1
 * adds trailing gaps between template cards, mirrored for right-to-left layouts.
 */
package com.mi.globalminusscreen.service.top.shortcuts

import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * this class for RecyclerView's item spacing
 */
class SpacingItemDecoration : RecyclerView.ItemDecoration {
    /**
     * Holds the GridLayoutManager in mode 0 and the view holder in mode 1.
     */
    @JvmField val owner: Any
    /**
     * Holds the settings activity in mode 0 and a View in mode 1; both are used to read dimension
     * resources.
     */
    @JvmField val host: KeyEvent.Callback
    @JvmField val mode: Int

    constructor(activity: ShortCutsSettingActivity, layoutManager: GridLayoutManager) {
        mode = 0
        host = activity
        owner = layoutManager
    }

    constructor(holder: picker.holder.TemplateGroupViewHolder, view: View) {
        mode = 1
        owner = holder
        host = view
    }

    override fun getItemOffsets(
        rect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        when(mode){
            0->{
                MethodRecorder.i(10378)

                var position: Int = parent.getChildAdapterPosition(view)
                val gridLayoutManager =owner as GridLayoutManager
                // With spanCount 4, position 7 is column 3, the last one, so it gets no right gap;
                // because 7 >= 4 it is not in the first row and gets the top gap.
                val column = position % gridLayoutManager.spanCount
                val host = host as ShortCutsSettingActivity
                // No right spacing after the last column, no top spacing on the first row
                if(column < gridLayoutManager.spanCount - 1) {
                    rect.right = host.getResources().getDimensionPixelSize(R.dimen.dp_6)
                }

                if(position >= (owner as GridLayoutManager).spanCount){
                    rect.top = host.getResources().getDimensionPixelSize(R.dimen.dp_1)
                }
                MethodRecorder.o(10378)
            }
            else->{
                MethodRecorder.i(5817)

                // Every item except the last gets trailing spacing, mirrored for RTL
                if((parent.getChildAdapterPosition(view) != (owner as picker.holder.TemplateGroupViewHolder).adapter.itemCount - 1)){
                    val hostView: View = host as View
                    if(app.util.ImageUtil.isRtl(hostView.resources)){
                        rect.left = hostView.resources.getDimensionPixelSize(R.dimen.multi_card_item_spacing)
                        rect.right = 0
                    }else{
                        rect.right = hostView.resources.getDimensionPixelSize(R.dimen.multi_card_item_spacing)
                        rect.left = 0
                    }
                }
                MethodRecorder.o(5817)
            }
        }
    }
}
