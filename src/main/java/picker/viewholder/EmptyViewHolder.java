/*
 * Acts as a fallback: accepts returns true for any item, and both onBind and onBindHidden end in
 * applyVisibility(View.GONE), so a row matched here is never shown.
 */
package picker.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * the fallback holder that accepts any template and stays hidden
 */
public final class EmptyViewHolder extends PickerViewHolder {

    @Override
    public final boolean accepts(Object item) {
        PickerStreamTemplate template = ((PickerStreamTemplate) item);
        MethodRecorder.i(16621);
        MethodRecorder.o(16621);
        // Returns true without looking at the item, so even null matches.
        return true;
    }

    public EmptyViewHolder(LayoutInflater inflater, ViewGroup container, int layoutId) {
        super(inflater, container, layoutId);
    }

    @Override
    public final void onBind(int index, Object item) {
        PickerStreamTemplate template = (PickerStreamTemplate) item;
        MethodRecorder.i(16622);
        // The template is never read, because every bind is treated as hidden.
        onBindHidden(index);
        MethodRecorder.o(16622);
    }

    @Override
    public final void onBindHidden(int index) {
        MethodRecorder.i(16623);
        applyVisibility(View.GONE);
        MethodRecorder.o(16623);
    }
}
