package miui.branch.zeroPage.news

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.brs.BrsApi
import app.brs.RequestBuilder

// Sends the tracking request on the IO dispatcher and only logs failures.
fun newsImpTrackOrClickTrack(url: String) {
    // Tied to no lifecycle, so the request outlives its caller, which returns at once and gets no
    // result.
    GlobalScope.launch(Dispatchers.IO) {
        // Uncaught, an exception here would reach the thread's default handler and could crash the
        // app.
        try {
            BrsApi.execute(RequestBuilder(url).build())
        } catch (e: Exception) {
            Log.e("NewsRequestUtils", "newsImpTrackOrClickTrack: request error, ${e.message}")
        }
    }
}
