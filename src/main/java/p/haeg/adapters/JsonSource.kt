package p.haeg.adapters

import org.json.JSONObject

/**
 * Provides a JSON object.
 */
interface JsonSource {
    /**
     * Non-null, so implementers must supply an object even when nothing was configured.
     */
    fun getConfigJson(): JSONObject
}
