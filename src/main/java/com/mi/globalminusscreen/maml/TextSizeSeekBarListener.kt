/*
 * Maps user drags on a seek bar to a text size: progress is offset by the config's starting size,
 * sent to the edit context and stored under the config's name in the view model's text size map,
 * which is created on first use.
 */
package com.mi.globalminusscreen.maml

import android.widget.SeekBar

import com.miui.maml.widget.edit.OneConfig
import com.miui.maml.widget.edit.TextSizeConfig
import com.miui.ixnefen.block.core.MethodRecorder

import java.util.LinkedHashMap

class TextSizeSeekBarListener : SeekBar.OnSeekBarChangeListener {

    constructor(editor: MamlEditContext, config: TextSizeConfig) {
        mEditor = editor
        mConfig = config
    }

    val mEditor: MamlEditContext

    val mConfig: TextSizeConfig

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        MethodRecorder.i(7528)
        // Progress set from code is ignored; only user changes update the editor and config.
        if (fromUser) {
            mEditor.updateNumber(mConfig.from + progress, mConfig.name)
            MethodRecorder.i(7543)
            MethodRecorder.o(7543)
            // With from 12 and progress 4, the size is 16.
            val textSize = mConfig.from + progress
            val viewModel = mEditor.viewModel
            MethodRecorder.i(6868)
            // store the chosen size in the widget's config
            val config: OneConfig = viewModel.config
            val textSizeConfig = config.textSizeConfig
            if (textSizeConfig != null) {
                textSizeConfig.put(mConfig.name, textSize)
            } else {
                // There is no map yet, so one is created holding this entry.
                val map = LinkedHashMap<String, Int>()
                map.put(mConfig.name, textSize)
                config.textSizeConfig = map
            }
            MethodRecorder.o(6868)
        }
        MethodRecorder.o(7528)
    }

    /**
     * Touch start and stop only record entry and exit.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        MethodRecorder.i(7529)
        MethodRecorder.o(7529)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        MethodRecorder.i(7530)
        MethodRecorder.o(7530)
    }
}
