/*
 * Wraps an intent URI string and its idHash as a SearchMoreHelper and exposes idHash as the
 * source. Two instances are equal exactly when both strings match.
 */
package app.logging2

class StandardIntent(
        val intentUri: String,
        val idHash: String
) : SearchMoreHelper() {
    
    override val source: String
        get() = idHash
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StandardIntent) return false
        if (intentUri != other.intentUri) return false
        if (idHash != other.idHash) return false
        return true
    }
    
    override fun hashCode(): Int {
        var result = intentUri.hashCode()
        result = 31 * result + idHash.hashCode()
        return result
    }
    
    override fun toString(): String {
        return "StandardIntent(intentUri=$intentUri, idHash=$idHash)"
    }
    
}
