// Stand-in for the maker's MAML widget-edit saved config: the user's edits of one widget, each map keyed by config name.
package com.miui.maml.widget.edit

class OneConfig {
    var textConfig: MutableMap<String, String>? = null
    var textSizeConfig: MutableMap<String, Int>? = null
    var dateSetConfig: DateSetSaveConfig? = null
    var onOffConfig: MutableMap<String, Boolean>? = null
    var colorConfig: MutableMap<String, String>? = null
    var colorGroupConfig: ColorGroupSaveConfig? = null
    var alignStyleConfig: MutableMap<String, Int>? = null
    var imageConfig: MutableMap<String, String>? = null
}
