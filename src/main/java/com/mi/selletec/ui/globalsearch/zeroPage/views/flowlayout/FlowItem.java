/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.views.flowlayout;

public abstract class FlowItem {
}
