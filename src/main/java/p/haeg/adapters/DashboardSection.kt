/*
 * Groups a header, a list of items and a report tab into one dashboard section, with JSON output
 * and value equality. toJson writes the header under "title" and puts each item, in list order,
 * into the "items" array, rendering both with the given Context.
 */
package p.haeg.adapters

import android.content.Context
import app.ads.Strings
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DashboardSection(val header: DisplayValue, val items: List<AdNetworkListItem>, val tab: ReportSection) {

    @Throws(JSONException::class)
    fun toJson(context: Context): JSONObject {
        val json = JSONObject()
        json.put("title", header.toJson(context))
        val array = JSONArray()
        for (item in items) {
            array.put(item.toJson(context))
        }
        json.put("items", array)
        return json
    }

    /**
     * Equal only when header, items and tab all match, with items compared element by element
     * through List equality.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is DashboardSection) return false
        if (this.header != obj.header) return false
        if (this.items != obj.items) return false
        if (this.tab != obj.tab) return false
        return true
    }

    override fun hashCode(): Int {
        // Mixes header, items and tab so equal sections hash alike; the items are folded in by
        // Strings.hashListCombine with 31 passed in.
        var result = header.hashCode() * 31
        result = Strings.hashListCombine(items, result, 31)
        return tab.hashCode() + result
    }

    override fun toString(): String {
        return "DashboardSection(" +
                "header=" + header +
                ", items=" + items +
                ", tab=" + tab +
                ')'
    }
}
