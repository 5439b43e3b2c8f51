package screentime2

import football.data.NameAndCategoryItem

/**
 * segments may be null: the ranked app rows of the top-apps list.
 */
data class NameAndCategoryDetails (
    val segments: List<NameAndCategoryItem>?
)
