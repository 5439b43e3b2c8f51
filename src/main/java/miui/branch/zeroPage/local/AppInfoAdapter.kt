/*
 * Converts AppInfo to and from a flat JSON object for Gson. Reading fills a fresh AppInfo key by
 * key and rebuilds a launcher intent from the stored class name. Writing stores only name,
 * package, score and the intent component's class name, so any other intent data is not kept and
 * is rebuilt the same way on the next read.
 */
package miui.branch.zeroPage.local

import android.content.ComponentName
import android.content.Intent

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import miui.utils.AppInfo

class AppInfoAdapter : TypeAdapter<AppInfo>() {
    override fun read(read: JsonReader): AppInfo {
        read.beginObject()
        val appInfo = AppInfo()
        while (read.hasNext()) {
            when (read.nextName()) {
                "pkg" -> {
                    appInfo.pkg = read.nextString()
                }

                "name" -> {
                    appInfo.name = read.nextString()
                }

                "score" -> {
                    // The score is read as a JSON number and narrowed from double to Float.
                    appInfo.score = read.nextDouble().toFloat()
                }

                "className" -> {
                    val className = read.nextString()
                    // The package comes from appInfo.pkg as read so far, so "pkg" has to appear
                    // before "className" in the object or the intent is built before the package
                    // is set.
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    intent.setPackage(appInfo.pkg)
                    intent.component = ComponentName(appInfo.pkg, className ?: "")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    appInfo.intent = intent
                }
            }
        }
        read.endObject()

        return appInfo
    }

    override fun write(write: JsonWriter?, value: AppInfo) {
        write?.beginObject()
        write?.name("name")?.value(value.name.toString())
        write?.name("pkg")?.value(value.pkg.toString())
        write?.name("score")?.value(value.score)
        // A missing component writes className as a JSON null.
        write?.name("className")?.value(value.intent.component?.className)
        write?.endObject()
    }
}
