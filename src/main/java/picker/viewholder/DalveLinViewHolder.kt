/*
 * Shows a dismissible banner row in the picker list for stream templates whose templateType is 7.
 * Both taps go through the one onClick. A tap on the close view passes GONE to applyVisibility and
 * records in preferences that the banner was closed and when. A tap on the image opens a click URL
 * taken from DalveLinHelper's config or, failing that, from preferences. Every tap also stamps the
 * last-click time, whichever view was tapped.
 */
package picker.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.dispatch6.HolderWrapper
import app.icon2.DalveLinHelper
import app.util4.Logger2
import app.util4.TaskExecutor
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

class DalveLinViewHolder : PickerViewHolder, View.OnClickListener {

    @JvmField
    var closeButton: ImageView = itemView.findViewById(R.id.close)

    @JvmField
    var bannerImage: ImageView

    constructor(inflater: LayoutInflater, parent: ViewGroup?, layoutResId: Int) : super(
        inflater,
        parent,
        layoutResId
    )

    /**
     * The item must be null or a PickerStreamTemplate, since any other type makes the cast throw;
     * a null item gives false.
     */
    override fun accepts(item: Any?): Boolean {
        MethodRecorder.i(16628)
        val templateItem = item as PickerStreamTemplate?
        val result = templateItem != null && templateItem.templateType == 7
        MethodRecorder.o(16628)
        return result
    }

    override fun onBind(position: Int, item: Any?) {
        MethodRecorder.i(16629)
        MethodRecorder.o(16629)
    }

    /**
     * Runs after the superclass constructor has set itemView and after closeButton's initializer,
     * so both lookups see the inflated layout; bannerImage gets its value here because its
     * declaration has none.
     */
    init {
        closeButton.setOnClickListener(this)
        bannerImage = itemView.findViewById(R.id.img)
        TaskExecutor.submit(HolderWrapper(this, 8))
        bannerImage.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        EventRecorder.recordViewClick(v, "onClick")
        MethodRecorder.i(16630)
        if (v.id == R.id.close) {
            applyVisibility(View.GONE)
            PrefHelpers.putBoolean("icon_banner_click_for_close", true)
            PrefHelpers.putLong("icon_banner_time_for_cancel", System.currentTimeMillis())
            DalveLinHelper.reportBannerClick("turnoff")
            PrefHelpers.putBoolean("icon_banner_been_closed", true)
        } else if (v.id == R.id.img) {
            MethodRecorder.i(2039)
            val urlConfig = DalveLinHelper.bannerUrlConfig
            val bannerClick: String
            // A config whose click is null or empty counts as missing, so initBannerUrl runs and
            // the URL comes from the icon_banner_click_url preference, with a built-in default
            // when none is stored.
            if (urlConfig != null && !urlConfig.click.isNullOrEmpty()) {
                bannerClick = DalveLinHelper.bannerUrlConfig!!.click
                MethodRecorder.o(2039)
            } else {
                // No configured click url: fall back to the stored one
                DalveLinHelper.initBannerUrl()
                bannerClick = PrefHelpers.getString(
                    "icon_banner_click_url",
                    "https://app-center.example/widget-center/index.html"
                )
                MethodRecorder.o(2039)
            }
            Logger2.debug(
                TAG,
                "the url for click is : $bannerClick"
            )
            AppUtils.openUrl(
                context, bannerClick
            )
            DalveLinHelper.reportBannerClick("content")
        }

        // Sits outside both branches, so a tap on any view handled here updates the last-click
        // time.
        PrefHelpers.putLong(
            "icon_banner_time_for_last_click",
            System.currentTimeMillis()
        )
        MethodRecorder.o(16630)
    }

    companion object {
        private const val TAG = "IconChannelBannerViewHolder"
    }
}
