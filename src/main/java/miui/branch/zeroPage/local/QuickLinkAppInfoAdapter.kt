/*
 * Converts QuickLinkAppInfo to and from a flat JSON object for Gson. Reading fills a fresh object
 * key by key, and the "actionUri" key becomes an intent with no action whose data is the parsed
 * URI and whose package is the one read so far. Writing emits name, pkg, score, label, the
 * intent's data URI as a string, and iconUrl, so only that part of the intent survives a round
 * trip.
 */
package miui.branch.zeroPage.local

import android.content.Intent
import android.net.Uri

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class QuickLinkAppInfoAdapter : TypeAdapter<QuickLinkAppInfo>() {
    override fun read(read: JsonReader): QuickLinkAppInfo {
        read.beginObject()
        val quickLinkAppInfo = QuickLinkAppInfo()
        while (read.hasNext()) {
            when (read.nextName()) {

                "pkg" -> {
                    quickLinkAppInfo.pkg = read.nextString()
                }

                "name" -> {
                    quickLinkAppInfo.name = read.nextString()
                }

                "score" -> {
                    // The JSON number is read as a double and narrowed to Float.
                    quickLinkAppInfo.score = read.nextDouble().toFloat()
                }

                "label" -> {
                    quickLinkAppInfo.label = read.nextString()
                }

                "actionUri" -> {
                    // A JSON null is consumed here so the intent gets no data, instead of
                    // nextString failing on the null token.
                    val actionUri = if (read.peek() == JsonToken.NULL) {
                        read.nextNull()
                        null
                    } else {
                        read.nextString()
                    }

                    quickLinkAppInfo.intent = Intent().apply {
                        data = actionUri?.let { Uri.parse(it) }
                        // This uses the pkg read so far, so "pkg" has to come before "actionUri"
                        // in the object for the intent to carry the right package.
                        setPackage(quickLinkAppInfo.pkg)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }
                }

                "iconUrl" -> {
                    quickLinkAppInfo.iconUrl = read.nextString()
                }
            }
        }

        read.endObject()
        return quickLinkAppInfo
    }

    override fun write(write: JsonWriter?, value: QuickLinkAppInfo) {

        write?.beginObject()
        write?.name("name")?.value(value.name.toString())
        write?.name("pkg")?.value(value.pkg.toString())
        write?.name("score")?.value(value.score)
        write?.name("label")?.value(value.label)
        // An intent with no data writes actionUri as null, which read accepts through its NULL
        // branch.
        write?.name("actionUri")?.value(value.intent.data?.toString())
        write?.name("iconUrl")?.value(value.iconUrl)
        write?.endObject()
    }
}
