/*
 * Handles each value delivered to this lifecycle Observer by routing it according to the kind
 * chosen at construction: to a dispatch callback, to the camera activity's flash button, to a
 * fragment, or to one of two config data managers. The target is stored untyped and cast on every
 * onChanged call. A target or value of the wrong type for its kind therefore fails with a cast
 * exception when a value is delivered, not when the observer is built.
 */
package androidx.camera.core.impl

import android.widget.ImageView

import androidx.lifecycle.Observer

import com.mi.ai.search.R
import com.mi.ai.search.business.imageSearch.ImageSearchCameraActivity
import com.mi.globalminusscreen.base.BasicMVVMFragment
import com.mi.globalminusscreen.base.bean.ViewModelMessage
import com.mi.globalminusscreen.picker.repository.request.PickerServerConfigDataManager
import com.mi.globalminusscreen.service.top.shortcuts.request.ShortcutsCloudDataManager
import app.callbacks2.DispatchCallback
import app.init2.ModuleConfigHolder

/**
 * Observer shared by several screens; [kind] selects how a changed value is handled by [target].
 */
public final class SwitchObserver(target: Any?, kind: Int) : Observer<Any?> {
    /**
     * Values 1, 3, 5, 7 and 8 each have their own branch. Any other value is ignored.
     */
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    init {
        this.kind = kind
        this.target = target
    }

    override fun onChanged(data: Any?) {
        when (this.kind) {
            1 -> (this.target as DispatchCallback).invoke(data)
            3 -> {
                // The value must be a non-null Int. Mode 1 shows the on icon, 2 shows the off
                // icon, and any other mode, such as 0, shows the auto icon.
                val flashMode = data as Int
                val activity = this.target as ImageSearchCameraActivity
                // The button is looked up again on every change. Its content description is set
                // together with the icon so that talkback announces the state that is shown.
                val view = activity.findViewById<ImageView>(R.id.image_search_camera_flash_change)
                if (flashMode != 1) {
                    if (flashMode != 2) {
                        view.setImageResource(R.drawable.lib_ai_search_image_search_camera_flash_auto)
                        view.contentDescription = activity.getString(R.string.talkback_icon_camera_flash_status_auto)
                    } else {
                        view.setImageResource(R.drawable.lib_ai_search_image_search_camera_flash_off)
                        view.contentDescription = activity.getString(R.string.talkback_icon_camera_flash_status_off)
                    }
                } else {
                    view.setImageResource(R.drawable.lib_ai_search_image_search_camera_flash_icon)
                    view.contentDescription = activity.getString(R.string.talkback_icon_camera_flash_status_on)
                }
            }
            5 -> {
                // The base fragment ignores view-model messages
                data as ViewModelMessage
                // Both casts still run, so a value or target of another type throws even though
                // nothing else happens.
                this.target as BasicMVVMFragment<*>
            }
            7 -> (this.target as PickerServerConfigDataManager).updateData(data as ModuleConfigHolder?)
            8 -> {
                val config = data as ModuleConfigHolder?
                val manager = this.target as ShortcutsCloudDataManager
                // A null config is dropped here, whereas kind 7 passes null on to updateData.
                if (config != null) {
                    manager.applyModuleConfig(config)
                }
            }
        }
    }
}
