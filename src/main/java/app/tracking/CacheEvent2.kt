/*
 * Holds an event name with its parameter map and compares by value, so events with equal names and
 * equal map contents are equal and hash alike.
 */
package app.tracking

class CacheEvent2(@JvmField val eventName: String, @JvmField val value: HashMap<*, *>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheEvent2) return false
        return eventName == other.eventName && value == other.value
    }

    override fun hashCode(): Int {
        var result = eventName.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        // The text says CacheEvent, not CacheEvent2.
        return "CacheEvent(eventName=$eventName, value=$value)"
    }


}
