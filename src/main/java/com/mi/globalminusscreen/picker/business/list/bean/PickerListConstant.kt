/*
 * Shared picker-list constants: adapter view type codes, intent extra keys and expansion type
 * values.
 */
package com.mi.globalminusscreen.picker.business.list.bean

object PickerListConstant {
    const val VIEW_TYPE_DEFAULT = 1000
    /**
     * The MAML view type codes run from 1 to 5 and must stay distinct from each other and from
     * VIEW_TYPE_DEFAULT.
     */
    const val MAML_LIST_VIEW_TYPE_SINGLE_42 = 1
    const val MAML_LIST_VIEW_TYPE_DOUBLE_22 = 2
    const val MAML_LIST_VIEW_TYPE_SINGLE_22 = 3
    const val MAML_LIST_VIEW_TYPE_DOUBLE_23 = 4
    const val MAML_LIST_VIEW_TYPE_SINGLE_23 = 5
    /**
     * These key strings match the field names expansionType, groupId and tag in
     * PickerListAppRequestParams.
     */
    const val INTENT_KEY_EXPANSION_TYPE = "expansionType"
    const val INTENT_KEY_GROUP_ID = "groupId"
    const val INTENT_KEY_TAG = "tag"
    const val INTENT_KEY_ACTIVITY_TITLE = "activityTitle"

    /**
     * Possible values for the expansionType field and intent extra.
     */
    const val PICKER_LIST_EXPANSION_TYPE_APP = 1
    const val PICKER_LIST_EXPANSION_TYPE_MAML = 2
    const val PICKER_LIST_EXPANSION_TYPE_THEME_MAML = 3
}
