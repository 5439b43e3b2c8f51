/*
 * Groups stateless static helpers for Java callers. They cover MethodRecorder calls, a debug
 * check, file and text tests, arithmetic and hash formulas, and Gson and qdl factories. Most of
 * the rest are StringBuilder joins that match Java string concatenation. No method shares state
 * with another; each works only on its arguments and the static calls it makes.
 */
package app.ads

import android.text.TextUtils
import android.util.Log
import com.bytedance.sdk.component.adexpress.dynamic.mml.jpc
import com.bytedance.sdk.openadsdk.yt.ud.qdl
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.File
import kotlin.jvm.internal.Intrinsics
import app.util4.Logger2

class Strings {
    
    companion object {

        @JvmStatic
       fun isRecordingEnabled(i: Int, i2: Int): Boolean {
            MethodRecorder.i(i.toInt())
            MethodRecorder.i(i2.toInt())
            return Logger2.isDebugEnabled()
        }


        @JvmStatic
        fun matchesValue(expOpt: jpc?, value: String?): Boolean = TextUtils.equals(expOpt!!.to().ud() , value)

        
        @JvmStatic
         fun fileExists(path: String?)       :Boolean  = File(path).exists()


        @JvmStatic
        fun concat(vararg parts: String?): String = parts.joinToString("")


        @JvmStatic
        fun scaleOffset(value: Double, origin: Double, scale: Double, offset: Double)      :Double  =(value-origin)*scale+offset


        @JvmStatic
        fun combineIntHash(value: Int, offset: Int, factor: Int)       :Int  = (value.hashCode()+offset)*factor


        @JvmStatic
        fun hashListCombine(list: List<Any?>, offset: Int, factor: Int)       :Int  = (list.hashCode()+offset)*factor


        @JvmStatic
        fun mulAddMul(value: Long , factor: Long, offset: Long, scale: Long)           :Long   =( value*factor+offset)*scale


        @JvmStatic
        fun createWithValue(value: String?) = qdl().apply { ud(value) }

        @JvmStatic
        fun createGson(): Gson = GsonBuilder().create()

        @JvmStatic
        fun newClassCastException(iterator: MutableIterator<Any?>): ClassCastException {
            val next = iterator.next()
            // Fails with a NullPointerException when the next element is null
            next!!::class.java
            return ClassCastException()
        }


        @JvmStatic
        fun substringTrimEnd(endCount: Int, start: Int, text: String) : String = text.substring(start, text.length - endCount)

   

        @JvmStatic
        fun appendLong(value: Long, prefix: String?)    :String  = StringBuilder(prefix).append(value).toString()


        @JvmStatic
        fun appendClass(type: Any?, prefix: String?)    :String  = StringBuilder(prefix).append(type).toString()


        @JvmStatic
        fun appendChar( prefix: String?, value: Char)    :String  = StringBuilder(prefix).append(value).toString()


        @JvmStatic
        fun appendStrings(first: String?, second: String?, third: String?, fourth: String?)    :String  = StringBuilder(first).append(second).append(third).append(fourth).toString()


        @JvmStatic
        fun appendLongAndBuild(builder: StringBuilder?, value: Long, suffix: String?)      :String  =builder.let{ appendable -> appendable!!.append(value).append(suffix).toString()}


        @JvmStatic
        fun appendPairAndRecord(builder: StringBuilder, first: String?, second: String?, methodId: Int)      :String  
        {
            // The string is built first and MethodRecorder.o(methodId) is called afterwards; apply
            // returns the built string, not the call's result.
            return builder.append(first).append(second).toString().apply { MethodRecorder.o(methodId) }
        }


        @JvmStatic
        fun appendThree(builder: StringBuilder, first: String?, second: String?, third: String?)      :String  =builder.append(first).append(second).append(third).toString()


        @JvmStatic
        fun appendAll(builder: StringBuilder, vararg parts: String?): String = builder.apply { parts.forEach { append(it) } }.toString()


        @JvmStatic
        fun newBuilderInt(value: Int, prefix: String?, suffix: String?)    :StringBuilder   =StringBuilder(prefix).append(value).append(suffix)


        @JvmStatic
        fun newBuilderLong(value: Long, prefix: String?, suffix: String?)    :StringBuilder   =StringBuilder(prefix).append(value).append(suffix)

                
        @JvmStatic
        fun newBuilderFrom(vararg parts: String?): StringBuilder = StringBuilder().apply { parts.forEach { append(it) } }

                
        @JvmStatic
        fun newBuilderThree(first: String?, second: String?, third: String?)    :StringBuilder   =StringBuilder(first).append(second).append(third)

        
        @JvmStatic
        fun newBuilderBooleans(prefix: String?, first: Boolean, middle: String?, second: Boolean, suffix: String?)    :StringBuilder   =
            StringBuilder(prefix).apply { append(first).append(middle).append(second).append(suffix) }

      
        @JvmStatic
        fun convertCodePoints(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
            // Each call only checks its code point: a value outside the valid Unicode range throws
            // IllegalArgumentException, and the strings built are discarded.
            String(Character.toChars(first))
            String(Character.toChars(second))
            String(Character.toChars(third))
            String(Character.toChars(fourth))
            String(Character.toChars(fifth))
        }

        @JvmStatic
        fun checkParams(value: String?, methodId: Int, name: String?, other: String?, otherName: String?) {
            MethodRecorder.i(methodId.toInt())
            Intrinsics.checkNotNullParameter(value, name)
            Intrinsics.checkNotNullParameter(other, otherName)
        }

        @JvmStatic
        fun appendStringLongString(builder: StringBuilder?, prefix: String?, value: Long, suffix: String?) {
            builder.let{ appendable -> appendable!!.append(prefix).append(value).append(suffix)}
        }

     
        @JvmStatic
        fun logError(builder: StringBuilder, error: Throwable, tag: String?) {
            // The message is appended to the caller's builder, which keeps it after logging; a
            // null message is written as "null".
            builder.append(error.message).toString().let{ message -> Log.e(tag, message) }
        }

        @JvmStatic
        fun appendBooleans(builder: StringBuilder, first: Boolean, middle: String?, second: Boolean, suffix: String?) {

                builder.append(first).append(middle).append(second).append(suffix)
            }

        @JvmStatic
        fun concat(first: Int, prefix: String?, second: Int, middle: String?, suffix: String?): StringBuilder =
            StringBuilder(prefix).append(first).append(middle).append(second).append(suffix)

        @JvmStatic
        fun concat(first: String?, second: String?, third: String?, value: Int, suffix: String?): StringBuilder =
            StringBuilder(first).append(second).append(third).append(value).append(suffix)

        @JvmStatic
        fun formatIndexed(value: Int, prefix: String?, suffix: String?): String =
            StringBuilder(prefix).append(value).append(suffix).toString()

        @JvmStatic
        fun concatValues(first: Int, second: Int, prefix: String?, middle: String?): String =
            StringBuilder(prefix).append(first).append(middle).append(second).toString()

        @JvmStatic
        fun appendIntAndStrings(builder: StringBuilder, value: Int, first: String?, second: String?, third: String?) {
            builder.append(value).append(first).append(second).append(third)
        }

        @JvmStatic
        fun combineHash(hash: Int, factor: Int, value: Long): Int = (hash + value.hashCode()) * factor

        @JvmStatic
        fun <T> newList(): ArrayList<T> = ArrayList()
  
    }
}
