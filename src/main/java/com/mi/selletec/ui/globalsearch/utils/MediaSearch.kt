/*
 * Searches the external MediaStore Files table for paths that contain a query and end in one of
 * nine extensions. Only mp3, mp4 and jpg hits are turned into ExtendsBean entries, with the
 * matched part of the file name colored and bolded. searchFiles builds the selection, walks the
 * cursor and maps each row to a media-specific content URI. It then checks the file on disk and
 * gets the styled title from highlightQueryInName. Both span objects are single instances reused
 * for every title.
 */
package com.mi.selletec.ui.globalsearch.utils

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import miui.common.utils.BoldTypefaceSpan
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsBean
import java.io.File
import java.util.ArrayList
import java.util.Locale

object MediaSearch {
    val highlightSpan: ForegroundColorSpan = 
        ForegroundColorSpan(Color.parseColor("#3482FF"))
    val boldSpan: BoldTypefaceSpan = 
        BoldTypefaceSpan()
    
    fun searchFiles(context: Context, maxResults: Int, query: String): ArrayList<ExtendsBean> {
        val results = ArrayList<ExtendsBean>()
        
        // Queries of zero or one character return an empty list without querying the provider.
        if (query.length <= 1) {
            return results
        }
        
        val projection = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MIME_TYPE
        )
        
        // Quotes would end the LIKE literals of the selection below
        val cleanQuery = query.replace("'", "")
        // Each OR term matches a path with the query somewhere before a listed extension. For
        // example, "cat" matches "/x/cat.jpg" and "/x/catalog.pdf", and also "/cat/a.zip".
        val selection = StringBuilder("_data LIKE '%")
            .append(cleanQuery).append("%.mp3' OR _data LIKE '%")
            .append(cleanQuery).append("%.json' OR _data LIKE '%")
            .append(cleanQuery).append("%.log' OR _data LIKE '%")
            .append(cleanQuery).append("%.apk' OR _data LIKE '%")
            .append(cleanQuery).append("%.mp4' OR _data LIKE '%")
            .append(cleanQuery).append("%.pdf' OR _data LIKE '%")
            .append(cleanQuery).append("%.txt' OR _data LIKE '%")
            .append(cleanQuery).append("%.jpg' OR _data LIKE '%")
            .append(cleanQuery).append("%.zip'")
            .toString()
        
        var cursor: Cursor? = null
        
        try {
            val uri = MediaStore.Files.getContentUri("external")
            cursor = context.contentResolver.query(uri, projection, selection, null, null)
            
            if (cursor != null) {
                // The size check stops reading once maxResults entries are added. Skipped rows do
                // not count toward the limit.
                while (cursor.moveToNext() && results.size < maxResults) {
                    val data = cursor.getString(0)
                    val id = cursor.getLong(1)
                    val mimeType = cursor.getString(2)
                    
                    var contentUri: Uri? = null
                    
                    var dotIndex: Int
                    // The extension is everything after the last dot, so "/a/b.mp3" gives "mp3".
                    // The value dotIndex > 0 excludes a path whose only dot is its first
                    // character.
                    if (data.lastIndexOf('.').also { dotIndex = it } > 0 && dotIndex < data.length) {
                        val extension = data.substring(dotIndex + 1)
                        
                        // Matching is case-sensitive and covers only three extensions. Rows for
                        // the other six extensions, or for names like "A.JPG", keep a null
                        // contentUri and are dropped.
                        when (extension) {
                            "mp3" -> contentUri = ContentUris.withAppendedId(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id
                            )
                            "mp4" -> contentUri = ContentUris.withAppendedId(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id
                            )
                            "jpg" -> contentUri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                            )
                        }
                    }
                    
                    if (contentUri != null) {
                        val file = File(data)
                        
                        // Rows whose file no longer exists on disk, or whose name has no dot, are
                        // skipped.
                        if (!file.exists() || 
                            android.text.TextUtils.isEmpty(file.name) || 
                            !file.name.contains(".")
                            ) {
                            continue
                        }
                        
                        val title = highlightQueryInName(file.name, query)
                        if (android.text.TextUtils.isEmpty(title)) {
                            continue
                        }
                        // This is the match position within the name. It is -1 when the query
                        // occurs only in a directory part of the path, and in that case the title
                        // is the unstyled name.
                        val start = file.name.lowercase(Locale.getDefault()).indexOf(query.lowercase(Locale.getDefault()))
                        
                        results.add(ExtendsBean("", title, file.path, start, contentUri, mimeType))
                    }
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            try {
                // Closing in finally releases the cursor after normal completion and after an
                // exception alike.
                cursor?.close()
            } catch (ignored: Exception) {
            }
        }
        
        return results
    }
    
    /**
     * Finds the first case-insensitive occurrence of query and spans query's length from there.
     * For example, "Report.pdf" with "port" gives index 2, so chars 2 to 5 are styled.
     */
    fun highlightQueryInName(name: String, query: String): CharSequence {
        val lowercaseName = name.lowercase(Locale.getDefault())
        val lowercaseQuery = query.lowercase(Locale.getDefault())
        val spannableString = SpannableString(name)
        
        val index = lowercaseName.indexOf(lowercaseQuery)
        // With no match, the plain name is returned without spans.
        if (index == -1) {
            return name
        }
        
        try {
            val queryLength = lowercaseQuery.length
            spannableString.setSpan(highlightSpan, index, index + queryLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(boldSpan, index, index + queryLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannableString
        } catch (exception: Exception) {
            exception.printStackTrace()
            return name
        }
    }
}
