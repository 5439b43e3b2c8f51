/*
 * Binds one DashboardSection into a RecyclerView row: a header TextView, hidden when its resolved
 * text is blank, and a LinearLayout of items that is rebuilt on each bind. Each item is inflated
 * into a layout chosen by its AdNetworkListItem subtype, filled from the item and appended, with a
 * separator between neighbours. Switch rows flip their item's state and then call the updater
 * given to bind.
 */
package p.haeg.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.mibefen.sdk.R

class SectionViewHolder(private val root: LinearLayout) : RecyclerView.ViewHolder(root) {
    /**
     * Both views are looked up once, on first use, and kept for the holder's lifetime, since the
     * root layout is reused across binds.
     */
    private val headerView by lazy { root.findViewById<TextView>(R.id.tv_header) }
    private val itemsView by lazy { root.findViewById<LinearLayout>(R.id.ll_items) }

    fun bind(section: DashboardSection, updater: () -> Unit) {
        val header = section.header.resolve(root.context)
        headerView?.text = header
        // A header that resolves to blank or whitespace-only text collapses with GONE, so it takes
        // no space.
        headerView?.visibility = if (header.isNotBlank()) View.VISIBLE else View.GONE

        bindItems(section.items, updater)
    }

    @SuppressLint("SetTextI18n")
    private fun bindItems(items: List<AdNetworkListItem>, updater: () -> Unit) {
        val context = root.context
        // The holder is recycled, so rows from an earlier section would stay and pile up without
        // this clear.
        itemsView.removeAllViews()
         val inflater = LayoutInflater.from(root.context)

        // The index is only used to decide whether a separator follows the item.
        items.forEachIndexed { index, item ->
            when (item) {
                is AdNetworkListItem.AdNetworkItem -> {
                    // Inflating against root but not attaching lets the layout take root's layout
                    // params. The view is added to itemsView explicitly further down.
                    val layout = LayoutInflater.from(context).inflate(R.layout.ad_network_item, root, false)
                    val tvName = layout.findViewById<TextView>(R.id.tv_network_name)
                    val tvSdkVersion = layout.findViewById<TextView>(R.id.tv_sdk_version)
                    val tvSupportedSdkVersions = layout.findViewById<TextView>(R.id.tv_supported_sdk_versions)
                    val tvInterstitialTimeLimit = layout.findViewById<TextView>(R.id.tv_interstitial_time_limit)
                    val tvRewardedTimeLimit = layout.findViewById<TextView>(R.id.tv_rewarded_time_limit)
                    val tvStatus = layout.findViewById<TextView>(R.id.tv_status)

                    tvName.text = item.name
                    tvSdkVersion.text = context.getString(R.string.ah_sdk_version_arg, item.sdkVersion)
                    tvSupportedSdkVersions.text = context.getString(R.string.ah_supported_sdk_versions_arg, item.supportedVersionRange)
                    // A null or empty limit hides its line; the text is still set below whatever
                    // the visibility is.
                    tvInterstitialTimeLimit.isVisible = item.interstitialTimeLimit?.isNotEmpty() == true
                    tvInterstitialTimeLimit.text = context.getString(R.string.ah_interstitial_time_limit_arg, item.interstitialTimeLimit)
                    tvRewardedTimeLimit.isVisible = item.rewardedTimeLimit?.isNotEmpty() == true
                    tvRewardedTimeLimit.text = context.getString(R.string.ah_rewarded_time_limit_arg, item.rewardedTimeLimit)
                    // The colour and the label both come from AdStatusFormatter, so one status
                    // value drives both.
                    tvStatus.setTextColor(AdStatusFormatter.getStatusColor(item.status, context))
                    tvStatus.text = context.getString(R.string.ah_status_arg, AdStatusFormatter.getStatusText(item.status, context))

                    itemsView.addView(layout)
                }

                is AdNetworkListItem.LabelValueItem -> {
                    val layout = LayoutInflater.from(context).inflate(R.layout.label_value_item, root, false)
                    val tvLabel = layout.findViewById<TextView>(R.id.tv_label)
                    val tvValue = layout.findViewById<TextView>(R.id.tv_value)

                    tvLabel.text = item.label.resolve(context)
                    tvValue.text = item.value.resolve(context)

                    itemsView.addView(layout)
                }

                is AdNetworkListItem.AdFormatHeader -> {
                    val layout = inflater.inflate(R.layout.ad_format_header, root, false)
                    val textView = layout.findViewById<TextView>(R.id.tv_ad_format_header)
                    // The format name is shown through toString with no resource lookup.
                    textView.text = item.adFormat.toString()
                    itemsView.addView(layout)
                }

                is AdNetworkListItem.AdFormatItem -> {
                    // Reuses the label-value layout, adding the status icon as the value's end
                    // drawable at its intrinsic size.
                    val layout = LayoutInflater.from(context).inflate(R.layout.label_value_item, root, false)
                    val tvLabel = layout.findViewById<TextView>(R.id.tv_label)
                    val tvValue = layout.findViewById<TextView>(R.id.tv_value)

                    val status = item.adFormatStatus
                    tvLabel.text = status.getStatusText().resolve(context)
                    tvValue.text = status.getDetailText().resolve(context)
                    // The arguments are left, top, right and bottom, so only the right slot gets
                    // the icon.
                    tvValue.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(context, status.getIconRes()),
                        null
                    )


                    itemsView.addView(layout)
                }

                is AdNetworkListItem.AdFormatUnitIDs -> {
                    val layout = LayoutInflater.from(context).inflate(R.layout.ad_unit_ids_item, root, false)
                    val tvLabel = layout.findViewById<TextView>(R.id.tv_label)
                    val tvValue = layout.findViewById<TextView>(R.id.tv_value)
                    tvLabel.text = context.getString(R.string.ah_ad_unit_ids)
                    tvValue.text = item.getUnitIdsText(context)

                    itemsView.addView(layout)
                }

                is AdNetworkListItem.SwitchItem -> {
                    val layout = inflater.inflate(R.layout.switch_item, root, false)
                    val tvTitle = layout.findViewById<TextView>(R.id.tv_switch_title)
                    val tvDescription = layout.findViewById<TextView>(R.id.tv_switch_description)
                    val ivSwitch = layout.findViewById<ImageView>(R.id.iv_switch)
                    // The icon reflects the state at bind time; clicking does not redraw it here.
                    val drawable = if (item.isChecked()) {
                        ContextCompat.getDrawable(context, R.drawable.switch_on)
                    } else {
                        ContextCompat.getDrawable(context, R.drawable.switch_off)
                    }

                    tvTitle.text = item.title.resolve(context)
                    tvDescription.text = item.description.resolve(context)
                    ivSwitch.setImageDrawable(drawable)
                    // Passes the negated current state, so a checked item receives false. updater
                    // then lets the owner rebind and show the new icon.
                    layout.setOnClickListener {
                        item.onCheckedChange(!item.isChecked())
                        updater()
                    }

                    itemsView.addView(layout)
                }
            }
            // A separator follows every item but the last. Three items give two separators, and an
            // empty list adds nothing.
            if (index != items.lastIndex) {
                itemsView.addView(inflater.inflate(R.layout.separator, root, false))
            }
        }
    }

}
