package com.mi.ai.search.business.answers.database

import android.net.Uri
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mi.ai.search.business.answers.bean.FileInfo

/**
 * Room converters of AlteFenDialogueDB: lists are stored as Gson JSON text, file lists with the Uri adapters
 * that AlteFenTableInsertAdapter writes them with.
 */
class AlteFenTypeConverter {
    private val uriGson: Gson = GsonBuilder().registerTypeAdapter(Uri::class.java, UriSerializer())
        .registerTypeAdapter(Uri::class.java, UriDeserializer()).create()

    @TypeConverter
    fun fromStringList(list: List<String>?): String? = Gson().toJson(list)

    @TypeConverter
    fun toStringList(json: String?): List<String?>? = json?.let { Gson().fromJson(it, StringListTypeToken().type) }

    @TypeConverter
    fun fromFileInfoList(list: List<FileInfo?>?): String? = uriGson.toJson(list)

    @TypeConverter
    fun toFileInfoList(json: String?): List<FileInfo?>? = json?.let { uriGson.fromJson(it, FileInfoListTypeToken().type) }
}
