package com.mi.selletec.ui.globalsearch.zeroPage.views.flowlayout;

/**
 * Declares no members; it carries no behaviour of its own.
 */
interface FlowAdapter$OnDataChangedListener {
}
