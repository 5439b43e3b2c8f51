package converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Room converter of the app_usage table's periods column: the list is stored as Gson JSON text
 * (the column is NOT NULL, so an empty list is stored as "[]").
 */
class PeriodsConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromPeriods(periods: List<Long>): String = gson.toJson(periods)

    @TypeConverter
    fun toPeriods(json: String?): List<Long> =
        if (json.isNullOrEmpty()) emptyList()
        else gson.fromJson(json, object : TypeToken<List<Long>>() {}.type) ?: emptyList()
}
