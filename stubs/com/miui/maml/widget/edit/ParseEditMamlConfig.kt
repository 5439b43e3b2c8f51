// Stand-in for the maker's MAML edit-config parser: the engine's var_config.xml format is not rebuilt, so no edit setting is read from a package and the caller keeps its current value.
package com.miui.maml.widget.edit

import java.io.InputStream

object ParseEditMamlConfig {
    /** The edit settings that a package's var_config.xml declares (the editor shows a row each); null, as the format is not read. */
    @JvmStatic
    fun parseVarXml(input: InputStream): List<BaseConfig?>? = null
}
