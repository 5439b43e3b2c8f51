/*
 * Handles a vocabulary sync response as an OkHttp callback and applies it to the local vocabulary
 * database, grouped by vocabulary type. onResponse decrypts the body with BrsApi and parses it
 * into a VocabularyResult. Each entry is then either a full protobuf file download that replaces
 * that type's rows, or a JSON patch of words to add and remove. After either path, the entry's md5
 * is saved in SearchConfig prefs under "vocabulary_md5_" plus the type. The companion also builds
 * a three-entry md5 array and loads the widget dictionary from JSON.
 */
package vocabulary.api

import android.text.TextUtils
import app.brs.BrsApi
import app.json.util.SimpleGsonUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.selletec.strategy.local.recall.vocabulay.db.VocabulayDbManager
import com.mi.selletec.strategy.local.recall.vocabulay.db.bean.VocabularyBean
import com.mi.selletec.ui.globalsearch.vocabulary.VocabularyIncrement
import com.mi.selletec.ui.globalsearch.vocabulary.VocabularyResult
import com.mi.selletec.ui.globalsearch.vocabulary.Word
import com.mi.selletec.ui.globalsearch.vocabulary.bean.WidgetDictionary
import com.mi.selletec.ui.globalsearch.vocabulary.proto.Vocabulary
import finder.config.SearchConfig
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import app.util4.Logger2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class VocabularyRequestApi : Callback {

    /**
     * A network failure is only logged; nothing is retried and no stored vocabulary changes.
     */
    override fun onFailure(call: Call, e: IOException) {
        Logger2.e(TAG, "", e)
    }

    override fun onResponse(call: Call, response: Response) {
        Logger2.d(TAG, "queryChannels success, response code: ${response.code}")

        // Reads the whole response body into a string
        val responseBody = response.body?.string() ?: return

        if (responseBody.isEmpty()) {
            return
        }

        val decrypted = BrsApi.decryptResponse(responseBody, false)
        if (decrypted.isNullOrEmpty()) {
            return
        }
        Logger2.d(TAG, "queryChannels success, response body: $decrypted")

        try {
            val vocabularyResult =
                SimpleGsonUtil.fromJson(
                    VocabularyResult::class.java,
                    decrypted
                ) as VocabularyResult?
            if (vocabularyResult != null) {
                // The total is taken only for the log line; a null list logs "null".
                val total = vocabularyResult.list?.size
                Logger2.d(TAG, "queryChannels success, result: $total")
                val vocabularies = vocabularyResult.list ?: return
                // A null or empty list returns here, so an empty result never touches the
                // database.
                for (vocabulary in vocabularies.ifEmpty { null } ?: return) {
                    // A missing type becomes an empty string, and that string is then used both as
                    // the database type and in the prefs key.
                    val type = vocabulary.type ?: ""
                    // A download URL takes precedence: the entry's patch is ignored, and continue
                    // skips the patch branch.
                    if (!vocabulary.downloadUrl.isNullOrEmpty()) {
                        // The download uses a blocking execute on the thread running this
                        // callback.
                        downloadVocabularyFile(type, vocabulary.downloadUrl!!, vocabulary.md5 ?: "")
                        continue
                    }
                    val patch = vocabulary.patch
                    if (!patch.isNullOrEmpty()) {
                        val vocabularyIncrement = SimpleGsonUtil.fromJson(
                            VocabularyIncrement::class.java,
                            patch
                        ) as VocabularyIncrement?
                        if (vocabularyIncrement != null) {
                            // Additions are applied before removals, each as a separate database
                            // call.
                            updateVocabularyItems(type, "add", vocabularyIncrement.add)
                            updateVocabularyItems(type, "remove", vocabularyIncrement.remove)
                            val md5 = vocabulary.md5 ?: ""
                            // Unlike the download path, the md5 is written here even when the
                            // entry has none, stored as an empty string.
                            SearchConfig.getPrefs().putString("vocabulary_md5_$type", md5)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.e(TAG, "", e)
        }
    }

    companion object {
        private const val TAG = "VocabularyRequestApi"

        /**
         * Non-network errors are handled in two layers. Network errors and non-2xx codes reach
         * runCatching's onFailure, while parse and database errors are caught by the inner try.
         * Either way they are only logged.
         */
        fun downloadVocabularyFile(type: String, url: String, md5: String) {
            runCatching {
                val request = Request.Builder().url(url).build()
                val call = BrsApi.buildHttpClient().newCall(request)
                call.execute().use { response ->
                    if (!response.isSuccessful) {
                        throw IOException("下载失败: ${response.code}")
                    }
                    try {
                        Logger2.d(TAG, "downloadVocabularyFile success, response code: ${response.code}")
                        val inputStream = response.body?.byteStream()
                        // A null body skips parsing, so the existing rows and stored md5 stay as
                        // they were.
                        inputStream?.use { input ->
                            val vocabulary = Vocabulary.parseFrom(input)
                            val beans = ArrayList<VocabularyBean>()
                            // An entry is skipped if it is null, has an empty original word, or
                            // has no rewritten words. The rewritten words are joined with commas,
                            // so ["a","b"] is stored as "a,b".
                            vocabulary?.entriesList?.forEach { entry ->
                                if (entry != null && !TextUtils.isEmpty(entry.originalWord) &&
                                    !entry.rewrittenWordsList.isNullOrEmpty()
                                ) {
                                    val key = entry.originalWord
                                    val value = entry.rewrittenWordsList.joinToString(",")
                                    val bean = VocabularyBean().apply {
                                        this.type = type
                                        this.originWord = key
                                        this.rewrittenWord = value
                                        this.priority = 0
                                    }
                                    beans.add(bean)
                                }
                            }
                            Logger2.d(
                                TAG,
                                "downloadVocabularyFile success, response body: ${vocabulary?.entriesList?.size}"
                            )
                            // All rows of this type are cleared before inserting, so the file
                            // replaces the type wholesale rather than merging.
                            VocabulayDbManager.clearDB(type)
                            VocabulayDbManager.insertVocabulary(beans)
                            // The md5 is recorded only if non-empty, after the database has been
                            // rewritten.
                            if (!md5.isNullOrEmpty()) {
                                SearchConfig.getPrefs().putString("vocabulary_md5_$type", md5)
                            }
                        }
                    } catch (e: Exception) {
                        Logger2.e(TAG, "", e)
                    }
                }
            }.onFailure { throwable ->
                Logger2.e(TAG, "", throwable)
            }
        }

        fun updateVocabularyItems(
            type: String,
            operation: String,
            list: List<Word>?
        ) {
            // A null or empty list returns without any database call.
            if (list.isNullOrEmpty()) return

            val beans = list.map { word ->
                val originWord = word.original_word ?: ""
                val rewrittenWord = word.rewritten_words.joinToString(",")

                VocabularyBean().apply {
                    this.type = type
                    this.originWord = originWord
                    this.rewrittenWord = rewrittenWord
                    this.priority = 0
                }
            }

            // Any operation other than "add" deletes, so "remove" takes the else branch.
            if (operation == "add") {
                VocabulayDbManager.insertVocabulary(beans)
            } else {
                VocabulayDbManager.deleteItems(beans)
            }
        }

        /**
         * Declared because JSONObject.put can throw JSONException.
         */
        @Throws(JSONException::class)
        fun buildMd5Params(
            commonMd5: String?,
            categoryMd5: String?,
            toggleMd5: String?
        ): JSONArray {
            return JSONArray().apply {
                // common
                put(JSONObject().apply {
                    // A null or empty md5 is sent as "none". For example, buildMd5Params(null,
                    // "abc", "") yields common/none, category/abc and toggle/none, in that fixed
                    // order.
                    put("md5", if (TextUtils.isEmpty(commonMd5)) "none" else commonMd5)
                    put("type", "common")
                })

                // category
                put(JSONObject().apply {
                    put("md5", if (TextUtils.isEmpty(categoryMd5)) "none" else categoryMd5)
                    put("type", "category")
                })

                // toggle
                put(JSONObject().apply {
                    put("md5", if (TextUtils.isEmpty(toggleMd5)) "none" else toggleMd5)
                    put("type", "toggle")
                })
            }
        }

        fun updateWidgetVocabulary(jsonBody: String) {
            // runCatching has no onFailure here, so malformed JSON or a database error is
            // discarded without logging.
            runCatching {
                val gson = Gson();
                val dictionary: MutableList<WidgetDictionary> = gson
                    .fromJson(
                        jsonBody,
                        object : TypeToken<MutableList<WidgetDictionary>>() {}.type
                    )

                val beans = ArrayList<VocabularyBean>()

                dictionary.forEachIndexed { index, dict ->
                    val widgetName = dict.widget ?: ""
                    val wordList = dict.words
                    val rewrittenWords = wordList.joinToString(",")

                    val bean = VocabularyBean().apply {
                        this.type = "widget"
                        this.originWord = widgetName
                        this.rewrittenWord = rewrittenWords
                        // Priority is the dictionary's list position, so the first widget gets 0
                        // and the third gets 2; a missing widget name becomes an empty string.
                        this.priority = index
                    }
                    beans.add(bean)

                    VocabulayDbManager.insertVocabulary(beans)
                }
            }
        }
    }
}
