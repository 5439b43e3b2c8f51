package com.mi.ai.search.business.answers

/**
 * Declares a private interface with no members, visible only inside this file.
 */
private interface `BottomSheetManager$OnBackKeyListener` {
}
