/*
 * A BaseConfig that carries only a name, so displayTitle and titleMap keep their null defaults.
 */
package com.miui.maml.widget.edit

class ImagePickConfig(name:String): BaseConfig(name) {
}
