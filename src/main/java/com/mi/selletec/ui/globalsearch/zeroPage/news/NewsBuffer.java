/*
 * Holds one static untyped list shared by every caller in the process.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

import java.util.ArrayList;

public abstract class NewsBuffer {
    public static final ArrayList items = new ArrayList();
}
