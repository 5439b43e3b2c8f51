// Stand-in for the MAML engine's intent edit config (the setting whose row opens another screen); the engine's
// parser is not rebuilt (ParseMamlResource yields no widget), so only the base config's fields are held.
package com.miui.maml.widget.edit

class IntentConfig(name: String, displayTitle: String? = null, titleMap: Map<String, String?>? = null) :
    BaseConfig(name, displayTitle, titleMap)
