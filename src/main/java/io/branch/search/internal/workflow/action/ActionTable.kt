package io.branch.search.internal.workflow.action

/**
 * Describes which SQL table the action will query.
 */
enum class ActionTable(
	val tableName: String
) {

	SEARCH_ALIASES(
		"search_aliases"
	),

	BRANCH_SHORTCUTS(
		"branch_shortcuts"
	);

	companion object {
		/**
		 * This matches on tableName, not the enum name, and is case-sensitive. It returns null
		 * when no table matches.
		 */
		fun fromTypeString(
			typeString: String
		): ActionTable? {
			for (value in values())
				if (value.tableName == typeString)
					return value

			return null
		}
	}
}
