/*
 * Search-result container adding nothing to FinderContainer; its constructor forwards title, type
 * and elements.
 */
package app.finder.entity;

import com.mi.selletec.common.bean.FinderContainer;

import java.util.List;

public final class SearchContainer extends FinderContainer {
    public SearchContainer(CharSequence charSequence, int containerType, List list) {
        super(charSequence, containerType, list);
    }
}
