/*
 * Only changes made by the user count: the seek bar's progress is offset by config.from, written
 * to the MAML variable config.name and stored in the view model's textSizeConfig map, which is
 * created on the first change.
 */
package com.mi.globalminusscreen.maml

import android.widget.SeekBar
import com.miui.maml.widget.edit.TextSizeConfig
import java.util.LinkedHashMap

/**
 * Applies the text size chosen on the seek bar to the MAML view and saves it in the config.
 */
class TextSizeSeekListener(val editContext: MamlEditContext, val config: TextSizeConfig) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Changes set from code are ignored, so filling in the seek bar does not overwrite the
        // saved size.
        if (fromUser) {
            // With from 12 and progress 6, the size is 18.
            val size = config.from + progress
            editContext.updateNumber(size, config.name)
            val textSize = config.from + progress
            val oneConfig = editContext.viewModel.config
            val textSizeConfig = oneConfig.textSizeConfig
            if (textSizeConfig != null) {
                textSizeConfig[config.name] = textSize
            } else {
                val map = LinkedHashMap<String, Int>()
                map[config.name] = textSize
                oneConfig.textSizeConfig = map
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
