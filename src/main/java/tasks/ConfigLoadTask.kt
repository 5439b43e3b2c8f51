package tasks

import com.mi.globalminusscreen.maml.MamlConfigViewModel
import com.miui.maml.widget.edit.ParseMamlResource
import com.miui.maml.widget.edit.firstNumber
import com.miui.maml.widget.edit.lastNumber
import java.io.File

/**
 * Kind 10, submitted by MamlEditFragment.onViewCreated while no widget is loaded yet: reads the
 * MaML widget of the given size from its resource folder, the one of the given id when the folder
 * declares several, and posts it to the view model, whose observer builds the edit preview.
 */
class ConfigLoadTask(
    private val xy: String,
    private val resPath: String,
    private val id: String,
    private val viewModel: MamlConfigViewModel,
    private val kind: Int
) : Runnable {

    override fun run() {
        val widgets = ParseMamlResource.generateMamlWidget(File(resPath), xy.firstNumber(), xy.lastNumber())
        val widget = widgets.firstOrNull { it.info.id == id } ?: widgets.firstOrNull() ?: return
        viewModel.onOffLiveData.postValue(widget)
    }
}
