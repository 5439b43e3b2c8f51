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

/**
 * Static helpers called from other classes; they keep no state between calls.
 */
class Strings {
    
    companion object {

        @JvmStatic
       fun recordAndCheck(i: Int, i2: Int): Boolean {
            MethodRecorder.i(i.toInt())
            MethodRecorder.i(i2.toInt())
            return Logger2.isDebugEnabled()
        }


        @JvmStatic
        fun matchesValue(expOpt: jpc?, value: String?): Boolean = TextUtils.equals(expOpt!!.to().ud() , value)

        
        @JvmStatic
         fun fileExists(path: String?)       :Boolean  = File(path).exists()


        @JvmStatic
        fun concat(first: String?, second:  String?, third: String?, fourth: String?) :String  = first + second+ third+ fourth


        @JvmStatic
        fun scaleAndShift(value: Double, origin: Double, scale: Double, offset: Double)      :Double  =(value-origin)*scale+offset


        @JvmStatic
        fun combineIntHash(value: Int, offset: Int, factor: Int)       :Int  = (value.hashCode()+offset)*factor


        @JvmStatic
        fun combineListHash(list: List<Any?>, offset: Int, factor: Int)       :Int  = (list.hashCode()+offset)*factor


        @JvmStatic
        fun mulAddMul(value: Long , factor: Long, offset: Long, scale: Long)           :Long   =( value*factor+offset)*scale


        @JvmStatic
        fun createWithValue(value: String?) = qdl().apply { ud(value) }

        @JvmStatic
        fun createGson(): Gson = GsonBuilder().create()

        @JvmStatic
        fun nextClassCastException(iterator: MutableIterator<Any?>): ClassCastException {
            // Consumes one element; an empty iterator throws NoSuchElementException. The exception
            // is returned, not thrown.
            val next = iterator.next()
            // Fails with a NullPointerException when the next element is null
            next!!::class.java
            return ClassCastException()
        }


        @JvmStatic
        fun cutEnds(endCount: Int, start: Int, text: String) : String = text.substring(start, text.length - endCount)

   

        @JvmStatic
        fun appendLong(value: Long, prefix: String?)    :String  = StringBuilder(prefix).append(value).toString()


        @JvmStatic
        fun appendClass(type:  Class<*>?, prefix: String?)    :String  = StringBuilder(prefix).append(type).toString()


        @JvmStatic
        fun appendChar( prefix: String?, value: Char)    :String  = StringBuilder(prefix).append(value).toString()


        @JvmStatic
        fun appendStrings(first: String?, second: String?, third: String?, fourth: String?)    :String  = StringBuilder(first).append(second).append(third).append(fourth).toString()


        @JvmStatic
        fun appendLongAndString(builder: StringBuilder?, value: Long, suffix: String?)      :String  =builder.let{ appendable -> appendable!!.append(value).append(suffix).toString()}


        @JvmStatic
        fun appendTwoAndRecord(builder: StringBuilder, first: String?, second: String?, methodId: Int)      :String  
        {
            // The method record runs after toString, so the returned text is unchanged.
            return builder.append(first).append(second).toString().apply { MethodRecorder.o(methodId) }
        }


        @JvmStatic
        fun appendThree(builder: StringBuilder, first: String?, second: String?, third: String?)      :String  =builder.append(first).append(second).append(third).toString()


        @JvmStatic
        fun appendFour(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?)    :String  =builder.append(first).append(second).append(third).append(fourth).toString()


        @JvmStatic
        fun builderWithInt(value: Int, prefix: String?, suffix: String?)    :StringBuilder   =StringBuilder(prefix).append(value).append(suffix)


        @JvmStatic
        fun builderWithLong(value: Long, prefix: String?, suffix: String?)    :StringBuilder   =StringBuilder(prefix).append(value).append(suffix)

                
        @JvmStatic
        fun builderOf(value: String?)    :StringBuilder   =StringBuilder().append(value)

                
        @JvmStatic
        fun builderOfThree(first: String?, second: String?, third: String?)    :StringBuilder   =StringBuilder(first).append(second).append(third)

        
        @JvmStatic
        fun builderWithBooleans(prefix: String?, first: Boolean, middle: String?, second: Boolean, suffix: String?)    :StringBuilder   =
            StringBuilder(prefix).apply { append(first).append(middle).append(second).append(suffix) }

      
        @JvmStatic
        fun convertCodePoints(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
            String(Character.toChars(first))
            String(Character.toChars(second))
            String(Character.toChars(third))
            String(Character.toChars(fourth))
            String(Character.toChars(fifth))
        }

        @JvmStatic
        fun recordAndCheckParams(value: String?, methodId: Int, name: String?, other: String?, otherName: String?) {
            // Records the id before the null checks, so a failed check still leaves the record.
            MethodRecorder.i(methodId.toInt())
            Intrinsics.checkNotNullParameter(value, name)
            Intrinsics.checkNotNullParameter(other, otherName)
        }

        @JvmStatic
        fun appendStringLongString(builder: StringBuilder?, prefix: String?, value: Long, suffix: String?) {
            builder.let{ appendable -> appendable!!.append(prefix).append(value).append(suffix)}
        }

     
        @JvmStatic
        fun logErrorWithMessage(builder: StringBuilder, error: Throwable, tag: String?) {
            // A null message is logged as the text "null".
            builder.append(error.message).toString().let{ message -> Log.e(tag, message) }
        }

        @JvmStatic
        fun appendBooleans(builder: StringBuilder, first: Boolean, middle: String?, second: Boolean, suffix: String?) {

                builder.append(first).append(middle).append(second).append(suffix)
            }

  
    }
}
