/*
 * Search result view for the picker search fragment whose isSearchInputEnabled always returns
 * true; everything else comes from PickerSearchResultView.
 */
package app.picker.search2;

import com.mi.globalminusscreen.picker.business.search.fragment.PickerSearchFragment;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class PickerSearchDelegate extends PickerSearchResultView {
    public PickerSearchDelegate(PickerSearchFragment fragment) {
        super(fragment);
    }

    @Override
    public final boolean isSearchInputEnabled() {
        MethodRecorder.i(7843);
        MethodRecorder.o(7843);
        return true;
    }
}
