package app.widget2

import android.content.ComponentCallbacks2
import android.content.Context
import app.util4.TrimMemoryConsumer
import com.bumptech.glide.Glide

/** The images held in memory (Glide's caches), given back when the system runs short. */
object WidgetImageUtil {
    /** From this trim level on, the whole memory cache goes (the level Glide itself clears at). */
    @JvmStatic
    fun getTrimThreshold(): Int = ComponentCallbacks2.TRIM_MEMORY_BACKGROUND

    @JvmStatic
    fun clearCache(context: Context) {
        Glide.get(context).clearMemory()
    }

    @JvmStatic
    fun onTrimMemory(level: Int, context: Context) {
        TrimMemoryConsumer(level).accept(Glide.get(context))
    }
}
