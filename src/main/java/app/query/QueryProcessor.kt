/*
 * Answers one of three queries, chosen by the kind given at construction, and returns the answer
 * as a Bundle. Kind 0 reports whether the picker data lists any widgets or mamls for the calling
 * package, and where a given app widget was added. Kind 1 reports free and total memory scaled
 * down to whole units. Any other kind looks up maml zip files under the maml resource directory,
 * turns each into a content URI through FileProvider and grants a package read access to it. The
 * companion object holds the kind constants, the recorder ids passed to MethodRecorder and the
 * file lookup that the third kind hands off to.
 */
package app.query

import android.content.Context
import android.content.Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
import android.content.Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.picker4.WidgetUtils
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.widget.RecorderUtils
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.compat.HardwareInfoCompat
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse
import com.miui.maml.widget.edit.MamlFileFilter
import com.miui.maml.widget.edit.ParseMamlResource
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.File
import kotlin.math.abs
import kotlin.math.max

/**
 * kind is fixed for the life of the object and selects the branch of process; every value other
 * than 0 and 1 falls into the maml lookup.
 */
class QueryProcessor(val kind: Int) {
    /**
     * varArgs may be null, and every branch still returns a Bundle, only with fewer keys.
     * callingPkg is the lookup key for picker data in the widget branch and the default grantee in
     * the maml branch.
     */
    fun process(varArgs: Bundle?, callingPkg: String?): Bundle {
        return when (kind) {
            queryWidgetMethod -> {
                RecorderUtils.newRecordedBundle(api_query_widget_info).apply {
                    // key_is_online is written only when PrefHelpers.isReady() is true, so a
                    // reader must treat a missing key differently from false.
                    if (PrefHelpers.isReady()) {
                        val manager = PickerDataManager.getInstance()
                        MethodRecorder.i(17066)
                        // The picker info is looked up by the calling package name; a package with
                        // no entry reports false.
                        val info = manager.infosById[callingPkg] as PickerDataResponse.Info?
                        var online = false
                        if (info == null) {
                            MethodRecorder.o(17066)
                        } else {
                            // Online means the info lists at least one widget or at least one
                            // maml; an entry with both lists empty still reports false.
                            if (PrefHelpers.isNotEmpty(info.widgets) || PrefHelpers.isNotEmpty(info.mamls)) {
                                online = true
                            }
                            MethodRecorder.o(17066)
                        }
                        putBoolean("key_is_online", online)
                    }
                    putString("key_type", "widget")
                    // The widget source is added only when the caller passed appWidgetId; without
                    // it the bundle carries just the type and, when ready, the online flag.
                    if (varArgs?.containsKey("appWidgetId") == true) {
                        val appWidgetId = varArgs.getInt("appWidgetId")
                        putString(
                            "key_miui_widget_added_to",
                            WidgetUtils.getWidgetSource(appWidgetId)
                        )
                    }
                    MethodRecorder.o(api_query_widget_info)
                }
            }

            queryMemoryMethod -> {
                RecorderUtils.newRecordedBundle(api_query_memory_info).apply {
                    // Free memory is divided by 1024 twice and made non-negative with abs before
                    // narrowing to Int; if the reading is in bytes, 3,221,225,472 becomes 3072.
                    putInt(
                        "key_free",
                        abs(
                            HardwareInfoCompat.getFreeMemory().div(1024).div(1024)
                        ).toInt()
                    )
                    // Total memory takes the larger of two readings scaled differently, the first
                    // by 1024 twice and the second by 1000 twice. If both return 8,000,000,000,
                    // they give 7629 and 8000, so 8000 is reported.
                    putInt(
                        "key_total",
                        max(
                            HardwareInfoCompat.getTotalPhysicalMemory().div(1024).div(1024),
                            DeviceUtils2.getTotalMemory().div(1000).div(1000)
                        ).toInt()
                    )
                    MethodRecorder.o(api_query_memory_info)
                }
            }

            else -> {
                MethodRecorder.i(api_query_maml_info)
                // An explicit callingPackage argument overrides callingPkg as the package that
                // receives the URI permissions.
                val source =
                    varArgs?.getString("callingPackage") ?: callingPkg
                Logger2.info("Processor-QueryMamlInfo", "process: callingPkg=$callingPkg, source=$source")
                val context = PAApplication.instance
                val result = process1(context, source, varArgs)
                MethodRecorder.o(api_query_maml_info)
                result
            }
        }
    }

    companion object {
        private val queryWidgetMethod = 0
        private val queryMemoryMethod = 1
        private val api_query_widget_info = 8970
        private val api_query_memory_info = 8968
        private val api_query_maml_info = 8972

        /**
         * Compares canonical paths, so symbolic links and .. segments are resolved before the
         * test. The separator suffix keeps a sibling such as /res2/a.zip from matching the base
         * /res; the base itself also counts as within.
         */
        private fun isWithin(base: File, file: File): Boolean {
            val basePath = base.canonicalPath
            val filePath = file.canonicalPath
            return filePath == basePath || filePath.startsWith(basePath + File.separator)
        }

        /**
         * Returns an empty Bundle, with no list key, when nothing is found; otherwise list holds
         * content URI strings. A missing or empty typeTag selects the single-id lookup, and any
         * other value selects the scan by type tag.
         */
        private fun process1(
            context: Context,
            source: String?,
            args: Bundle?
        ): Bundle {
            MethodRecorder.i(8973)
            val bundle = Bundle()
            val resDir = MamlWidgetCompat.getResDir(context)
            val parentFile = File(resDir)
            // A typeTag key mapped to null yields null, which TextUtils.isEmpty treats like the
            // empty string, so that case also takes the id branch.
            val typetag =
                if (args?.containsKey("typeTag") == true) args.getString(
                    "typeTag"
                ) else ""
            val id = if (args?.containsKey("id") == true) args.getString("id") else ""
            val arrayList = ArrayList<String>()
            if (TextUtils.isEmpty(typetag)) {
                MethodRecorder.i(8975)
                // The id branch looks in the subfolder 0/<id>, whose child directories are
                // expected to carry numeric names.
                val file = File(resDir, "0/" + id!!)
                var mamlFile: File? = null
                if (file.exists() && file.isDirectory) {
                    val files0 = file.listFiles(MamlFileFilter(1))
                    var versionDir: File? = null
                    if (files0 != null && files0.isNotEmpty()) {
                        // The version directory with the highest number wins
                        versionDir = files0[0]
                        // versionCount is the last index of the array. Names are compared as
                        // integers, not strings: children named 3, 10 and 7 pick 10, where string
                        // order would pick 7.
                        val versionCount: Int = files0.size - 1
                        if (versionCount != 0) {
                            var maxVersionNum = files0[0].name.toInt()
                            var index = 1
                            if (1 <= versionCount) {
                                do {
                                    val versionNum =
                                        files0[index].name.toInt()
                                    if (maxVersionNum < versionNum) {
                                        versionDir = files0[index]
                                        maxVersionNum = versionNum
                                    }
                                    if (index == versionCount) {
                                        break
                                    }
                                    ++index
                                } while (true)
                            }
                        }
                    }
                    // A version directory without <id>.zip leaves mamlFile null, which sends the
                    // lookup on to the root fallback.
                    if (versionDir != null) {
                        val file2 = File(versionDir, "$id.zip")
                        if (file2.exists()) {
                            mamlFile = file2
                        }
                    }
                }
                // Fall back to the zip in the resource root
                if (mamlFile == null) {
                    val file3 = File(resDir, "$id.zip")
                    if (file3.exists()) {
                        mamlFile = file3
                    }
                }
                MethodRecorder.o(8975)
                // A candidate whose canonical path lies outside resDir yields the empty bundle,
                // the same as finding no candidate at all.
                if (mamlFile == null || !isWithin(parentFile, mamlFile)) {
                    MethodRecorder.o(8973)
                    return bundle
                } else {
                    // A path that exists but is not a regular file, such as a directory named
                    // <id>.zip, gives a list key holding an empty list rather than no key.
                    if (mamlFile.isFile) {
                        MethodRecorder.i(8974)
                        val uriForFile = FileProvider.getUriForFile(
                            context,
                            "com.mi.globalminusscreen.fileprovider", mamlFile
                        )
                        // The grant covers reading, persisting and every URI under this prefix,
                        // and goes to source, which may differ from callingPkg.
                        context.grantUriPermission(
                            source,
                            uriForFile,
                            FLAG_GRANT_READ_URI_PERMISSION or FLAG_GRANT_PERSISTABLE_URI_PERMISSION or FLAG_GRANT_PREFIX_URI_PERMISSION
                        )
                        MethodRecorder.o(8974)
                        arrayList.add(uriForFile.toString())
                    }
                    bundle.putStringArrayList("list", arrayList)
                }
                MethodRecorder.o(8973)
            } else {
                // Typed lookup: each directory directly under resDir is parsed for mamls of the
                // requested type tag, and only the first model found in each contributes an id.
                val files = parentFile.listFiles()
                if (files == null || files.size < 1) {
                    MethodRecorder.o(8973)
                    return bundle
                } else {
                    val modelIds: MutableList<String> = ArrayList()
                    files.forEach {
                        if (it.isDirectory) {
                            val modelList = ParseMamlResource.generateMamlWidget(
                                it,
                                -1,
                                -1,
                                -1,
                                typetag
                            )
                            // Directories that yield no model are skipped; each id is stored as
                            // <id>.zip so it can be matched against file names.
                            if (modelList?.size ?: 0 > 0) {
                                modelIds.add("${modelList?.get(0)!!.info.id}.zip")
                            }
                        }
                    }
                    // Only files directly in resDir whose names appear in modelIds are listed,
                    // since NameFilter tests membership in that list. If none match, the empty
                    // bundle is returned.
                    val files0 = parentFile.listFiles(NameFilter(modelIds, 0))
                    val uriList: ArrayList<String> = arrayList
                    if (files0 == null || files0.size < 1) {
                        MethodRecorder.o(8973)
                        return bundle
                    } else {
                        // Entries that are not regular files are skipped, so the list may end up
                        // empty while the key is still present.
                        files0.forEach {
                            if (it.isFile) {
                                MethodRecorder.i(8974)
                                val uriForFile = FileProvider.getUriForFile(
                                    context,
                                    "com.mi.globalminusscreen.fileprovider", it
                                )
                                context.grantUriPermission(
                                    source,
                                    uriForFile,
                                    FLAG_GRANT_READ_URI_PERMISSION or FLAG_GRANT_PERSISTABLE_URI_PERMISSION or FLAG_GRANT_PREFIX_URI_PERMISSION
                                )
                                MethodRecorder.o(8974)
                                uriList.add(uriForFile.toString())
                            }
                        }
                        bundle.putStringArrayList("list", uriList)
                    }
                }
                MethodRecorder.o(8973)
            }
            return bundle
        }
    }
}
