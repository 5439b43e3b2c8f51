/*
 * Holds one weather reading: temperature, city, type code and range, plus a list of WeatherRecycle
 * entries with the same kinds of values keyed by day and hour. SerializedName ties each property
 * to a JSON key for Gson. Gson reads and writes the backing fields directly, so the custom
 * accessors run only when Kotlin code uses the properties. Both classes give value-based equals,
 * hashCode and toString over all of their properties, as a data class would.
 */
package weather.model

import com.google.gson.annotations.SerializedName
import com.miui.ixnefen.block.core.MethodRecorder
import org.jetbrains.annotations.Nullable

class WeatherItem {

    /**
     * Every accessor in both classes only reads or writes the backing field between a
     * MethodRecorder pair and adds no other behaviour.
     */
    @SerializedName("temperature")
    @Nullable
    var temperature: String? = null
        get() {
            MethodRecorder.i(1851)
            val value = field
            MethodRecorder.o(1851)
            return value
        }
        set(value) {
            MethodRecorder.i(1852)
            field = value
            MethodRecorder.o(1852)
        }

    @SerializedName("cityName")
    @Nullable
    var cityName: String? = null
        get() {
            MethodRecorder.i(1853)
            val value = field
            MethodRecorder.o(1853)
            return value
        }
        set(value) {
            MethodRecorder.i(1854)
            field = value
            MethodRecorder.o(1854)
        }

    @SerializedName("weatherType")
    @Nullable
    var weatherType: Int? = null
        get() {
            MethodRecorder.i(1855)
            val value = field
            MethodRecorder.o(1855)
            return value
        }
        set(value) {
            MethodRecorder.i(1856)
            field = value
            MethodRecorder.o(1856)
        }

    @SerializedName("tempRange")
    @Nullable
    var tempRange: String? = null
        get() {
            MethodRecorder.i(1857)
            val value = field
            MethodRecorder.o(1857)
            return value
        }
        set(value) {
            MethodRecorder.i(1858)
            field = value
            MethodRecorder.o(1858)
        }

    /**
     * Defaults to an empty list, not null, and keeps that default when the JSON has no weatherList
     * key. An explicit JSON null stores null, which equals, hashCode and toString all handle.
     */
    @SerializedName("weatherList")
    @Nullable
    var weatherList: List<WeatherItem.WeatherRecycle>? = emptyList()
        get() {
            MethodRecorder.i(1859)
            val value = field
            MethodRecorder.o(1859)
            return value
        }
        set(value) {
            MethodRecorder.i(1860)
            field = value
            MethodRecorder.o(1860)
        }

    /**
     * Compares the five properties in declaration order and stops at the first difference. The
     * final list comparison uses List equality, which checks size and then each element with
     * WeatherRecycle.equals.
     */
    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(1870)
        if (this === other) {
            MethodRecorder.o(1870)
            return true
        } else if (other !is WeatherItem) {
            MethodRecorder.o(1870)
            return false
        } else if (this.temperature != other.temperature) {
            MethodRecorder.o(1870)
            return false
        } else if (this.cityName != other.cityName) {
            MethodRecorder.o(1870)
            return false
        } else if (this.weatherType != other.weatherType) {
            MethodRecorder.o(1870)
            return false
        } else if (this.tempRange != other.tempRange) {
            MethodRecorder.o(1870)
            return false
        } else {
            val listsEqual = this.weatherList == other.weatherList
            MethodRecorder.o(1870)
            return if (listsEqual) true else false
        }
    }

    /**
     * Uses the same properties as equals with the 31-multiplier scheme, counting null as 0, so
     * equal items always hash alike. Example: weatherType 3, other fields null, empty list gives
     * 0, 0, 3, 93, then 31*93+1 = 2884. Changing a property changes the hash, so an item changed
     * while held in a hash-based set or map may no longer be found.
     */
    override fun hashCode(): Int {
        MethodRecorder.i(1869)
        var result = this.temperature?.hashCode() ?: 0
        result = 31 * result + (this.cityName?.hashCode() ?: 0)
        result = 31 * result + (this.weatherType?.hashCode() ?: 0)
        result = 31 * result + (this.tempRange?.hashCode() ?: 0)
        val hash = 31 * result + (this.weatherList?.hashCode() ?: 0)
        MethodRecorder.o(1869)
        return hash
    }

    /**
     * Null properties print as "null", and the list prints through its own toString, which calls
     * WeatherRecycle.toString for each element. A fresh item gives "WeatherItem(temperature=null,
     * cityName=null, weatherType=null, tempRange=null, weatherList=[])".
     */
    override fun toString(): String {
        MethodRecorder.i(1868)
        val text = "WeatherItem(temperature=" +
           this.temperature +
            ", cityName=" +
            this.cityName +
            ", weatherType=" +
            this.weatherType +
            ", tempRange=" +
            this.tempRange +
            ", weatherList=" +
            this.weatherList +
            ")"
        MethodRecorder.o(1868)
        return text
    }

    /**
     * One entry of weatherList. Unlike the outer item, all of its properties default to null, and
     * none is a collection.
     */
    class WeatherRecycle {

        @SerializedName("timeDay")
        @Nullable
        var timeDay: String? = null
            get() {
                MethodRecorder.i(1823)
                val value = field
                MethodRecorder.o(1823)
                return value
            }
            set(value) {
                MethodRecorder.i(1824)
                field = value
                MethodRecorder.o(1824)
            }

        @SerializedName("timeHour")
        @Nullable
        var timeHour: String? = null
            get() {
                MethodRecorder.i(1825)
                val value = field
                MethodRecorder.o(1825)
                return value
            }
            set(value) {
                MethodRecorder.i(1826)
                field = value
                MethodRecorder.o(1826)
            }

        @SerializedName("weatherType")
        @Nullable
        var weatherType: Int? = null
            get() {
                MethodRecorder.i(1827)
                val value = field
                MethodRecorder.o(1827)
                return value
            }
            set(value) {
                MethodRecorder.i(1828)
                field = value
                MethodRecorder.o(1828)
            }

        @SerializedName("temperature")
        @Nullable
        var temperature: String? = null
            get() {
                MethodRecorder.i(1829)
                val value = field
                MethodRecorder.o(1829)
                return value
            }
            set(value) {
                MethodRecorder.i(1830)
                field = value
                MethodRecorder.o(1830)
            }

        @SerializedName("tempRange")
        @Nullable
        var tempRange: String? = null
            get() {
                MethodRecorder.i(1831)
                val value = field
                MethodRecorder.o(1831)
                return value
            }
            set(value) {
                MethodRecorder.i(1832)
                field = value
                MethodRecorder.o(1832)
            }

        /**
         * Checks timeDay, timeHour, weatherType, temperature and tempRange in that order. Any
         * other object, including a WeatherItem with matching values, is never equal.
         */
        override fun equals(other: Any?): Boolean {
            MethodRecorder.i(1841)
            if (this === other) {
                MethodRecorder.o(1841)
                return true
            } else if (other !is WeatherItem.WeatherRecycle) {
                MethodRecorder.o(1841)
                return false
            } else if (this.timeDay != other.timeDay) {
                MethodRecorder.o(1841)
                return false
            } else if (this.timeHour != other.timeHour) {
                MethodRecorder.o(1841)
                return false
            } else if (this.weatherType != other.weatherType) {
                MethodRecorder.o(1841)
                return false
            } else if (this.temperature != other.temperature) {
                MethodRecorder.o(1841)
                return false
            } else {
                val rangesEqual = this.tempRange == other.tempRange
                MethodRecorder.o(1841)
                return if (rangesEqual) true else false
            }
        }

        /**
         * Same scheme as WeatherItem.hashCode, so an entry with all properties null hashes to 0.
         * An entry whose only set value is weatherType 2 gives 2*31*31 = 1922.
         */
        override fun hashCode(): Int {
            MethodRecorder.i(1840)
            var result = this.timeDay?.hashCode() ?: 0
            result = 31 * result + (this.timeHour?.hashCode() ?: 0)
            result = 31 * result + (this.weatherType?.hashCode() ?: 0)
            result = 31 * result + (this.temperature?.hashCode() ?: 0)
            val hash = 31 * result + (this.tempRange?.hashCode() ?: 0)
            MethodRecorder.o(1840)
            return hash
        }

        /**
         * Used for each element when WeatherItem.toString prints its list, so the two formats
         * nest, as in "weatherList=[WeatherRecycle(timeDay=null, ...)]".
         */
        override fun toString(): String {
            MethodRecorder.i(1839)
            val text = "WeatherRecycle(timeDay=" +
                this.timeDay +
                ", timeHour=" +
                this.timeHour +
                ", weatherType=" +
                this.weatherType +
                ", temperature=" +
                this.temperature +
                ", tempRange=" +
                this.tempRange +
                ")"
            MethodRecorder.o(1839)
            return text
        }
    }
}
