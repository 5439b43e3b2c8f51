package com.mi.selletec.ui.globalsearch.zeroPage.views.flowlayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the flow layout's tag adapters: the items shown as tags, and the positions that are
 * checked when the adapter is set on the layout.
 */
public class TagAdapter {
    public List<?> items;
    public Set<Integer> selectedList = new HashSet<>();

    /**
     * Declares no members; it carries no behaviour of its own.
     */
    public interface OnDataChangedListener {
    }
}
