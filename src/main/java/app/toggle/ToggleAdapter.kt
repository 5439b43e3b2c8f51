/*
 * Shows ToggleItem rows in a RecyclerView and keeps them in step with the data. A full bind sets
 * the type's icon, the title (the highlighted one when present), the description, the switch or
 * action icon through bindToggle, and the click listeners. A bind carrying the "toggle_state"
 * payload, as sent by updateItem, reruns only bindToggle. submitSettings and updateItem mutate the
 * list that was passed in.
 */
package app.toggle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType
import com.mi.selletec.ui.globalsearch.zeroPage.ListDiffCallback
import com.mi.globalminusscreen.maml.ToggleCheckedListener

class ToggleAdapter(
    val context: Context,
    val items: ArrayList<ToggleItem>,
    @JvmField val onItemClick: (toggleItem: ToggleItem, position: Int) -> Unit,
    @JvmField val onToggleClick: (toggleItem: ToggleItem, position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = holder as ToggleViewHolder
        // Positions outside the list leave the holder unchanged instead of throwing.
        if (position !in items.indices) {
            return
        }
        val item = items[position]
        binding.apply {
            ivIcon.setImageResource(
                when (item.toggleType) {
                    ToggleType.WIFI -> R.drawable.selletec_ui_toggles_wifi
                    ToggleType.BLUETOOTH -> R.drawable.selletec_ui_toggles_bluetooth
                    ToggleType.HOTSPOT -> R.drawable.selletec_ui_toggles_hotspot
                    ToggleType.SILENT_MODE -> R.drawable.selletec_ui_toggles_silent
                    ToggleType.DO_NOT_DISTURB -> R.drawable.selletec_ui_toggles_dnd
                    ToggleType.FLASHLIGHT -> R.drawable.selletec_ui_toggles_flashlight
                    ToggleType.SCREEN_RECORD -> R.drawable.selletec_ui_toggles_record
                    ToggleType.GOOGLE_LENS -> R.drawable.selletec_ui_toggles_lens
                    ToggleType.QUICK_SHARE -> R.drawable.selletec_ui_toggles_quick_share
                }
            )
            if(item.highlightedTitle == null){
                titleView.text = item.title
            } else{
                titleView.text = item.highlightedTitle
            }
            descriptionView.text = item.description
            // Only WIFI rows show a description; every other type hides it with GONE, so it takes
            // no space.
            descriptionView.visibility = if (item.toggleType == ToggleType.WIFI) View.VISIBLE else View.GONE
            bindToggle(this, item)
            // One listener class serves both views, told apart by its last argument, 0 for the
            // action icon and 1 for the whole row. Each listener keeps the item and position
            // captured at this bind.
            toggleIcon.setOnClickListener(ToggleClickListener(this@ToggleAdapter, item, position, 0))
            itemView.setOnClickListener(ToggleClickListener(this@ToggleAdapter, item, position, 1))

        }
    }
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val binding = holder as ToggleViewHolder
        // Any other payload list, including an empty one, falls through to the default, which runs
        // the full bind above.
        if (payloads.contains("toggle_state")) {
            bindToggle(binding, items[position])
        } else {
            super.onBindViewHolder(binding, position, payloads)
        }
    }
    fun bindToggle(viewHolder: ToggleViewHolder, item: ToggleItem) {
        // SCREEN_RECORD, GOOGLE_LENS and QUICK_SHARE show an action icon instead of the switch,
        // and only the SCREEN_RECORD icon changes with isEnabled.
        when (item.toggleType) {
            ToggleType.SCREEN_RECORD -> {
                viewHolder.apply {
                    toggleSwitch.visibility = View.GONE
                    toggleIcon.visibility = View.VISIBLE
                    toggleIcon.setImageResource(
                        if (item.isEnabled)
                            R.drawable.selletec_ui_toggles_record_stop
                        else
                            R.drawable.selletec_ui_toggles_record_start
                    )
                }
            }

            ToggleType.GOOGLE_LENS -> {
                viewHolder.apply {
                    toggleSwitch.visibility = View.GONE
                    toggleIcon.visibility = View.VISIBLE
                    toggleIcon.setImageResource(R.drawable.selletec_ui_toggles_google_lens_toggle)
                }
            }

            ToggleType.QUICK_SHARE -> {
                viewHolder.apply {
                    toggleSwitch.visibility = View.GONE
                    toggleIcon.visibility = View.VISIBLE
                    toggleIcon.setImageResource(R.drawable.selletec_ui_toggles_quick_share_toggle)
                }
            }

            else -> {
                viewHolder.apply {
                    toggleSwitch.visibility = View.VISIBLE
                    toggleIcon.visibility = View.GONE
                }
            }
        }

        // The switch state is set even when the switch is hidden. The listener is removed before
        // setChecked and set again afterwards, so the bound state is applied with no listener
        // attached.
        viewHolder.toggleSwitch.apply {
            setOnPerformCheckedChangeListener(null)
            setChecked(item.isEnabled)
            setOnPerformCheckedChangeListener(
                ToggleCheckedListener(item, 1, this@ToggleAdapter, viewHolder)
            )
        }
    }
    /**
     * Matches on both type and title and returns the first hit, or -1. For [WIFI "Wi-Fi",
     * BLUETOOTH "BT"], a BLUETOOTH "BT" item gives 1 even if its isEnabled differs.
     */
    fun findPosition(toggleItem: ToggleItem): Int {
        items.forEachIndexed { index, item ->
            if (item.toggleType == toggleItem.toggleType && item.title == toggleItem.title) {
                return index
            }
        }
        return -1
    }
    override fun getItemCount(): Int {
        return items.size
    }
    fun submitSettings(newSettings: List<ToggleItem>) {
        // The copy is needed because items is cleared below, while the diff must still see the old
        // contents.
        val oldList = items.toList() // Snapshot of old list
        val newList = newSettings

        // newSettings must be an ArrayList at runtime, or this cast throws ClassCastException.
        val diffUtilCallback = ListDiffCallback(oldList, newList as ArrayList<ToggleItem>, 12, false)
        val diffResult = DiffUtil.calculateDiff(diffUtilCallback, true)

        // The data is replaced before dispatchUpdatesTo, so counts and binds during the
        // notifications already reflect the new list.
        items.clear()
        items.addAll(newList) // Apply new data to mutable list

        diffResult.dispatchUpdatesTo(this)
    }
    /**
     * Invalid positions are ignored. A valid one is rebound through the payload path, which
     * refreshes only the toggle.
     */
    fun updateItem(position: Int, item: ToggleItem) {
        if (position in items.indices) {
            items[position] = item
            notifyItemChanged(position,"toggle_state")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ToggleViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.selletec_ui_branch_toggles_item, parent, false)
        )
    }

}
