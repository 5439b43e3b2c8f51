package screentime2

/**
 * appDetails may be null, and each entry is a list of strings.
 */
data class NameAndCategoryDetails (
    val appDetails: ArrayList<List<String>>?
)
