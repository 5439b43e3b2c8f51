package com.mi.globalminusscreen.picker.business.search.viewmodel

/**
 * States of the search center page that PickerSearchCenterViewModel posts: idle before a load,
 * loading, a normal list, no cards, or an error.
 */
enum class UiState {
    Idle,
    Loading,
    Normal,
    CardEmpty,
    Error
}
