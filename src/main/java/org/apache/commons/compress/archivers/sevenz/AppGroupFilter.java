package org.apache.commons.compress.archivers.sevenz;

import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;

import java.util.List;
import java.util.function.Consumer;

/**
 * The app's own consumers that their callers reach as AppGroupFilter (R8 put them in this library package;
 * they are not Commons Compress's), by kind. Kind 1 is AppGroupViewHolder's filter for a picker
 * opened from Ixbeno: an app group goes into the list when one of its infos holds a MIUI widget or
 * any MaML, the rule that the other version's merged consumer (homepage CallbackDispatcher, action
 * 10) gives the same filter. Each group is added at most once.
 */
public final class AppGroupFilter implements Consumer<Object> {
    public final List<Object> list;
    public final int kind;

    public AppGroupFilter(List list, int kind) {
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void accept(Object item) {
        switch (kind) {
            case 1: {
                PickerStreamTemplate.AppGroupTemplateInfo group = (PickerStreamTemplate.AppGroupTemplateInfo) item;
                if (group.groupInfoList == null) {
                    return;
                }
                for (PickerDataResponse.Info info : group.groupInfoList) {
                    if (info.widgets != null) {
                        for (PickerDataResponse.Widget widget : info.widgets) {
                            if (widget.widgetImplInfo != null && widget.widgetImplInfo.isMiuiWidget) {
                                list.add(group);
                                return;
                            }
                        }
                    }
                    if (info.mamls != null && !info.mamls.isEmpty()) {
                        list.add(group);
                        return;
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
