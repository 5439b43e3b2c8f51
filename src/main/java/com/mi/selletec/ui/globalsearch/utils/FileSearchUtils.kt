/*
 * Searches the device media store for files whose path contains a search key and builds
 * highlighted result entries for them. findFiles queries the external files table and keeps rows
 * that map to an audio, video or image content URI and still exist on disk. It passes each file
 * name through highlightFileName, which marks the first case-insensitive match with the two shared
 * spans. Results stop at maxResultSize, and a query failure leaves the list with whatever was
 * collected before it.
 */
package com.mi.selletec.ui.globalsearch.utils

import android.app.Application
import android.content.ContentUris
import android.database.Cursor
import android.graphics.Color
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import miui.common.utils.BoldTypefaceSpan
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsBean
import java.io.File
import java.util.Locale

object FileSearchUtils {

    /**
     * The same two span instances are attached to every name highlighted by highlightFileName; no
     * new ones are made per call.
     */
    val highlightSpan: ForegroundColorSpan = ForegroundColorSpan(Color.parseColor("#FFFFFF"))
    val boldSpan: BoldTypefaceSpan = BoldTypefaceSpan()

    fun findFiles(context: Application, key: String, maxResultSize: Int): ArrayList<ExtendsBean> {
        val resultList = ArrayList<ExtendsBean>()
        // Keys of zero or one character return an empty list without querying.
        if (key.length > 1) {
            val projection = arrayOf(
                FileColumns.DATA,    //文件路径
                FileColumns._ID,     //id
                FileColumns.MIME_TYPE //文件类型
            )
            // Remove single quotes from search string
            var searchString = key
            // Only the query filter uses the stripped string. The highlight and match index below
            // still use the original key, so for key "it's" rows are found with "its", but the
            // name gets no highlight and an index of -1.
            if (searchString.contains("'")) {
                searchString = searchString.replace("'", "")
            }
            //查询条件
            val selection: String = MediaStore.Files.FileColumns.DATA + " LIKE '%" + searchString + "%.mp3'" +
                    " OR " + FileColumns.DATA + " LIKE '%" + searchString + "%.json'" +
                    " OR " + FileColumns.DATA + " LIKE '%" + searchString + "%.log'" +
                    " OR " + FileColumns.DATA + " LIKE '%" + searchString + "%.apk'" +
                    " OR " + FileColumns.DATA + " LIKE '%" + searchString + "%.mp4'" +
                    " OR " + FileColumns.DATA + " LIKE '%" + searchString + "%.pdf'" +
                    " OR " + FileColumns.DATA + " LIKE '%" + searchString + "%.txt'" +
                    " OR " + FileColumns.DATA + " LIKE '%" + searchString + "%.jpg'" +
                    " OR " + FileColumns.DATA + " LIKE '%" + searchString + "%.zip'"

            var cursor: Cursor? = null
            try {
                // The selection built above matches paths that contain the key and end in one of
                // nine extensions, queried on the external volume. No sort order is passed.
                cursor = context.contentResolver.query(MediaStore.Files.getContentUri("external"), projection, selection, null, null)
                cursor?.let {
                    it.use {
                        while (it.moveToNext()) {
                            // The limit is checked before each row is read, so at most
                            // maxResultSize entries are added and the rest of the cursor is
                            // skipped.
                            if (resultList.size >= maxResultSize) {
                                break
                            }
                            val pathIndex = it.getString(0)
                            val idIndex = it.getLong(1)
                            val mimeTypeIndex = it.getString(2)

                            val extensionPoint = pathIndex.lastIndexOf('.')
                            // Only mp3, mp4 and jpg get a typed content URI built from the row id.
                            // Rows ending in json, log, apk, pdf, txt or zip, or a differently
                            // cased suffix such as JPG, yield null and are skipped.
                            val uri = if (extensionPoint > 0 && extensionPoint < pathIndex.length) {
                                when (pathIndex.substring(extensionPoint + 1)) {
                                    "mp3" -> ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, idIndex)
                                    "mp4" -> ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, idIndex)
                                    "jpg" -> ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, idIndex)
                                    else -> null
                                }
                            } else {
                                null
                            }
                            uri?.let {
                                val file = File(pathIndex)
                                // The row is kept only if the file still exists and its name
                                // contains a dot.
                                if (file.exists() && !TextUtils.isEmpty(file.name)
                                    && file.name.contains(".")) {
                                    val highlightedName = highlightFileName(file.name, key)
                                    if (!TextUtils.isEmpty(highlightedName)) {
                                        // The fourth argument is the match position in the
                                        // lowercased name, e.g. key "ong" in song.mp3 gives 1. It
                                        // is -1 when the key matched only a folder part of the
                                        // path.
                                        resultList.add(
                                            ExtendsBean(
                                                "",
                                                highlightedName,
                                                file.path,
                                                file.name.lowercase(Locale.getDefault()).indexOf(key.lowercase(Locale.getDefault())),
                                                it,
                                                mimeTypeIndex
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Errors are printed, and the entries added before the failure are still returned.
                e.printStackTrace()
            } finally {
                try {
                    cursor?.close()
                } catch (e: Exception) {
                }

            }
        }

        return resultList
    }

    /**
     * Returns the name unchanged when the query does not occur in it, otherwise a SpannableString
     * with the matched range coloured and bold. Both sides are lowercased with the default locale,
     * so "Report.pdf" with "PORT" marks characters 2 to 6.
     */
    fun highlightFileName(name: String, query: String): CharSequence {
        val lowercaseName = name.lowercase(Locale.getDefault())
        val lowercaseQuery = query.lowercase(Locale.getDefault())
        val matchIndex = lowercaseName.indexOf(lowercaseQuery)
        if (matchIndex == -1) return name
        try {
            // The end comes from the lowercased query's length while the spans go on the original
            // name; if setSpan throws, the catch returns the plain name.
            val end = matchIndex + lowercaseQuery.length
            val sb = SpannableString(name)
            sb.setSpan(highlightSpan, matchIndex, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.setSpan(boldSpan, matchIndex, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return sb
        } catch (e: Exception) {
            e.printStackTrace()
            return name
        }
    }

}
