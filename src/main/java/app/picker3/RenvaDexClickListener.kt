/*
 * Handles clicks in the picker fragment: click type 0 only closes the picker activity. Any other
 * type logs the view model's items, posts a PickerUpdateStackEvent when a card count is present,
 * starts a MaintenanceTask, runs the fragment's clickHandler and then finishes the activity. Each
 * MethodRecorder.i call is paired with an o call using the same number, and the pairs nest inside
 * one another.
 */
package app.picker3

import android.support.v4.media.MultiRoleCallback
import android.view.View
import app.picker.PickerUpdateStackEvent
import app.task.MaintenanceTask
import app.util4.Logger2
import app.util4.TaskExecutor
import app.widget.model.ItemListViewModel
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import com.mi.globalminusscreen.picker.stackedit.fragment.RenvaDexFragment
import messenger.MessengerMessage

class RenvaDexClickListener(
        val renvaDexFragment: RenvaDexFragment, val clickType: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (clickType) {
            0 -> {
                MethodRecorder.i(8645)
                renvaDexFragment.pickerActivity!!.finish()
                MethodRecorder.o(8645)
            }
            else -> {
                MethodRecorder.i(8647)
                // This branch requires the fragment's viewModel to be an ItemListViewModel with
                // non-null items and the fragment's pickerActivity to be non-null; otherwise the
                // cast or a !! throws before finish() runs.
                val itemListViewModel: ItemListViewModel =
                    renvaDexFragment.viewModel as ItemListViewModel
                MethodRecorder.i(8628)
                val itemList = itemListViewModel.items!!
                val itemListSize: Int = itemList.size
                Logger2.info(
                    "RenvaDexViewModel", ("postItemInfoListToPA itemInfoList is $itemList and itemInfoList.size is $itemListSize")
                )
                // Without a cardCount no update message is sent, but the task, the
                // handler and finish() still run.
                if (itemListViewModel.cardCount != null) {
                    val smallWidgetSize: Int = itemListViewModel.cardCount!!.toInt()
                    val itemInfoList = itemListViewModel.items as List<ItemInfo?>
                    MethodRecorder.i(16836)
                    MultiRoleCallback.sendMessage(MessengerMessage(1, 114, PickerUpdateStackEvent(smallWidgetSize, itemInfoList), null))
                    MethodRecorder.o(16836)
                }
                MethodRecorder.o(8628)
                TaskExecutor.execute(MaintenanceTask(11))
                renvaDexFragment.clickHandler.run()
                renvaDexFragment.pickerActivity!!.finish()
                MethodRecorder.o(8647)
            }
        }
    }
}
