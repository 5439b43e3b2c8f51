/*
 * Gathers several unrelated callback implementations into one class, plus static parsing helpers
 * in its companion. The instance methods hold no shared state. They forward tracking events to
 * AnalyticsTracker, log report outcomes, send RxJava errors to the global handler, build ObjectBox
 * cursors and give Glide a connectivity monitor that does nothing. The companion parses colours
 * with a fallback, parses image size strings and Uri lists, and binary-searches a
 * newline-separated byte table of suffix rules.
 */
package app.callbacks4

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import androidx.javascriptengine.ReportResult
import io.reactivex.rxjava3.functions.Consumer
import app.finder.core.LifecycleListener2
import app.util4.Logger2
import app.utils.CommonUtils
import app.widget.RecorderUtils
import com.google.gson.GsonBuilder
import com.mi.ai.search.business.answers.database.FileInfoListTypeToken
import com.mi.ai.search.business.answers.database.UriDeserializer
import com.mi.ai.search.business.answers.database.UriSerializer
import com.mi.ai.search.service.provider.TrackListener
import com.mi.selletec.common.component.lifecycle.LifecycleEvent
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.miapm.report.callback.ReportException
import data.box.CursorFactory
import io.branch.search.sesame_lite.internal.CachedAliasCursor
import io.objectbox.BoxStore
import io.objectbox.Cursor
import io.objectbox.Transaction
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.HashMap
import report.callback.ReportCallback
import io.noties.markwon.image.ImageSize
import com.bumptech.glide.manager.ConnectivityMonitor
import com.bumptech.glide.manager.ConnectivityMonitorFactory

class AppCallbackHub : Consumer<Any>,
    LifecycleListener2, TrackListener,

    ReportCallback,
    CursorFactory, ConnectivityMonitorFactory {
     override fun onError3(exception: ReportException) {
      Logger2.debug(
       "PrivacyHelper",
       RecorderUtils.newRecordedBuilder(9599, "IXNEFEN 隐私撤回失败: ").append(exception.message).toString()
      )
      MethodRecorder.o(9599)
     }

     override fun onTrackEvent(
      str: String,
      params: HashMap<*, *>
     ) {
      MethodRecorder.i(5311)
      // The cast only checks that params is a map; key and value types are not checked at runtime.
      AnalyticsTracker.getInstance().logEventWithMap(str, params as MutableMap<String, Any?>)
      MethodRecorder.o(5311)
     }

     override fun onTrackError(
      str: String,
      e: IOException?
     ) {
      MethodRecorder.i(5312)

      MethodRecorder.o(5312)
     }

     override fun onResult(result: ReportResult) {
      Logger2.info(
       "PrivacyHelper",
       RecorderUtils.newRecordedBuilder(9600, "隐私撤回成功: code: ").append(result.code).append(" body: ")
        .append(result.message).toString()
      )
      MethodRecorder.o(9600)
     }

     override fun onLifecycleEvent(
      lifecycleEvent: LifecycleEvent
     ): Boolean {
      // Returns true for every event, whatever its kind.
      return true

     }
     override fun accept(e:  Any) {
      // Throws ClassCastException if the value passed in is not a Throwable; otherwise it is
      // wrapped and sent to RxJavaPlugins' global error handler.
      io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(OnErrorNotImplementedException(e as Throwable));
     }
     override fun createCursor(
      transaction: Transaction,
      nativeCursor: Long,
      boxStore: BoxStore?
     ): Cursor<*> {
      // Every transaction gets a CachedAliasCursor, whatever entity the cursor is for.
      return CachedAliasCursor(transaction, nativeCursor, boxStore)
     }
     // Glide's network monitor (ImageGlideModule): none is registered, so failed loads are not restarted on reconnect.
     override fun build(context: Context, listener: ConnectivityMonitor.ConnectivityListener): ConnectivityMonitor =
      object : ConnectivityMonitor { override fun onStart() {} override fun onStop() {} override fun onDestroy() {} }
    companion object {
     @JvmStatic
     fun parseColorOrDefault(
      colorStr: String?,
      defaultColorStr: String?
     ): Int {
      MethodRecorder.i(3455)
      // Adds a '#' only to non-empty strings that lack one, so "FF0000" becomes "#FF0000"; null
      // and empty strings are passed on unchanged.
      val newStr = if (colorStr == null || colorStr.isEmpty() || colorStr.startsWith("#")) {
       colorStr
      } else {
       "#$colorStr"
      }

      val color: Int = try {
       Color.parseColor(newStr)
      } catch (ex: Exception) {
       Logger2.warn("RVAdapter-Operation", "parse color error: $colorStr, use default $defaultColorStr instead")
       // If the default string also fails to parse, this exception propagates and the closing
       // MethodRecorder call is skipped.
       Color.parseColor(defaultColorStr)
      }

      MethodRecorder.o(3455)
      return color
     }

     @JvmStatic
     fun parseSizeValue( sizeStr: String?): ImageSize.Dimension? {
      if (!TextUtils.isEmpty(sizeStr)) {
       val length = sizeStr!!.length

       // Scans backwards to the last digit: "12.5px" gives value 12.5 with units "px", while "100"
       // gives units null; a string with no digit falls through to null.
       for (i in length - 1 downTo 0) {
        val char: Char = sizeStr.get(i)
        if (!char.isDigit()) {
         continue
        }

        val end = i + 1

        return try {
         val value = sizeStr.substring(0, end).toFloat()
         val units = if (i == length - 1) {
          null
         } else {
          sizeStr.substring(end, length)
         }
         ImageSize.Dimension(value, units)
        } catch (e: NumberFormatException) {
         null
        }
       }
      }

      return null
     }

     @JvmStatic
     fun parseUriList(content: String?): List<*>? {
      val gson = GsonBuilder()
       .registerTypeAdapter(Uri::class.java, UriSerializer())
       .registerTypeAdapter(Uri::class.java, UriDeserializer())
       .create()
      // The deserializer is registered after the serializer for the same Uri type, so both
      // directions are covered; a null content gives null from Gson.
      return gson.fromJson(content, FileInfoListTypeToken().type)
     }

     // Binary search over newline-separated rules, matching the labels joined by dots
     // starting at firstLabelIndex.
     @JvmStatic
      fun findSuffixRule(
      ruleBytes: ByteArray,
      labels: Array<ByteArray>,
      firstLabelIndex: Int
     ): String? {
      var high = ruleBytes.size
      var low = 0
      while (low < high) {
       // Needs the lines sorted by unsigned byte order, and every line, the last included, must be
       // non-empty and end in '\n', or the forward scan runs past the array.
       var mid = (low + high) / 2

       // Step back to the newline before the middle entry.
       while (mid > -1 && ruleBytes[mid] != '\n'.code.toByte()) {
        mid--
       }

       // If no newline comes before mid, mid ends at -1 and the line starts at 0.
       val lineStart = mid + 1

       var offset = 1
       var lineEnd = 0
       while (true) {
        lineEnd = lineStart + offset
        if (ruleBytes[lineEnd] == '\n'.code.toByte()) {
         break
        }
        offset++
       }

       val ruleLength = lineEnd - lineStart
       var labelIndex = firstLabelIndex
       var expectDot = false
       var labelByteIndex = 0
       var ruleByteIndex = 0
       var compareResult = 0

       while (true) {
        val labelByte: Int
        if (expectDot) {
         labelByte = '.'.code
         expectDot = false
        } else {
         // Bytes are compared as unsigned values, so the order matches byte-wise sorting of the
         // rules.
         labelByte = labels[labelIndex][labelByteIndex].toInt() and 0xff
        }

        val ruleByte = ruleBytes[lineStart + ruleByteIndex].toInt() and 0xff
        compareResult = labelByte - ruleByte
        if (compareResult != 0) {
         break
        }

        ruleByteIndex++
        labelByteIndex++
        if (ruleByteIndex == ruleLength) {
         break
        }
        if (labels[labelIndex].size != labelByteIndex) {
         continue
        }
        if (labelIndex == labels.size - 1) {
         break
        }
        labelIndex++
        expectDot = true
        // Set to -1 so that the increment after the dot comparison brings it back to 0 at the
        // start of the next label.
        labelByteIndex = -1
       }

       // Positive means the labels sort after this rule, so the search moves past lineEnd;
       // negative falls through to high = mid.
       if (compareResult >= 0) {
        if (compareResult > 0) {
         low = lineEnd + 1
         continue
        }

        val ruleBytesLeft = ruleLength - ruleByteIndex
        var labelBytesLeft = labels[labelIndex].size - labelByteIndex
        for (index in labelIndex + 1 until labels.size) {
         // Dots are not counted here. For labels ["a","com"] and rule "a.com", both counts reach
         // 0, so the rule is returned; rule "a" leaves 3 label bytes, so the search moves right.
         labelBytesLeft += labels[index].size
        }

        if (labelBytesLeft >= ruleBytesLeft) {
         if (labelBytesLeft <= ruleBytesLeft) {
          return String(ruleBytes, lineStart, ruleLength, StandardCharsets.UTF_8)
         }
         low = lineEnd + 1
         continue
        }
       }
       high = mid
      }

      return null
     }

    }

}
