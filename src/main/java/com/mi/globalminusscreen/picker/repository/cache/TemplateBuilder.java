/*
 * Handles one (impl code, search text) pair per call. When the text contains the lowercased
 * keyword, it turns the pair into a picker template with a single item and appends it to a list
 * the caller owns and shares across calls. The widget is looked up in the manager's primary map,
 * and its style picks the template type. The app-vault flag excludes native Android widgets and
 * style 6. Pairs whose text does not match, whose code is unknown or whose style is unsupported
 * add nothing, so the list holds only matching pairs, in the order they were visited.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util3.AppUtils;
import app.util4.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public final class TemplateBuilder implements BiConsumer {
    /**
     * When true, limits results to widgets the app vault can show.
     */
    public final boolean onlyIxbeNo;
    public final String keyword;
    public final PickerDataManager manager;
    /**
     * Output list owned by the caller. Each accepted pair appends exactly one template.
     */
    public final ArrayList templates;

    public TemplateBuilder(PickerDataManager manager, String keyword, boolean onlyIxbeNo, ArrayList templates) {
        this.manager = manager;
        this.keyword = keyword;
        this.onlyIxbeNo = onlyIxbeNo;
        this.templates = templates;
    }

    @Override
    public final void accept(Object o, Object o2) {
        String implCode = (String) o;
        String searchText = (String) o2;
        String keyword = this.keyword;
        // Only the keyword is lowercased; the search text is matched as stored. Keyword "Clock"
        // becomes "clock" and matches the text "world clock". The search text must not be null.
        if (searchText.contains(keyword.toLowerCase())) {
            PickerDataResponse.BaseWidget widget = manager.widgetsByImplCode.get(implCode);
            // Codes missing from widgetsByImplCode are skipped. The backup map is not consulted
            // here.
            if (widget != null) {
                boolean onlyIxbeNo = this.onlyIxbeNo;
                if (onlyIxbeNo) {
                    // Native Android widgets are not supported in the app vault
                    MethodRecorder.i(5255);
                    int supported = 1;
                    // Entries that are not Widget, such as MAML, stay supported.
                    if (!(widget instanceof PickerDataResponse.Widget)) {
                        MethodRecorder.o(5255);
                    } else {
                        PickerDataResponse.WidgetImplInfo widgetImplInfo = ((PickerDataResponse.Widget) widget).widgetImplInfo;
                        // Trace: a MIUI widget, or one with no impl info, sets 0, and the flip
                        // below turns it into 1. A native Android widget keeps 1, which flips to
                        // 0, so it is rejected.
                        if (widgetImplInfo == null || widgetImplInfo.isMiuiWidget) {
                            supported = 0;
                        }
                        supported ^= 1;
                        MethodRecorder.o(5255);
                    }
                    if (supported == 0) {
                        if (Logger2.isDebugEnabled()) {
                            AppUtils.logConcat("not support android in ixbeno for key:", implCode, "PickerDataManager");
                            return;
                        }
                        return;
                    }
                }
                ArrayList arrayList = templates;
                int style = widget.style;
                // Style picks the template type: 2 and 4 give type 1, 1 gives type 2, and 6 gives
                // type 21, but only outside the app vault. Any other style, including 6 inside the
                // vault, is logged and adds nothing.
                if (style == 2 || style == 4) {
                    PickerStreamTemplate pickerStreamTemplate = new PickerStreamTemplate();
                    pickerStreamTemplate.generalItems = new ArrayList();
                    pickerStreamTemplate.templateType = 1;
                    PickerStreamTemplate.GeneralTemplateInfo generalTemplateInfo = new PickerStreamTemplate.GeneralTemplateInfo();
                    generalTemplateInfo.implUniqueCode = implCode;
                    ((List) pickerStreamTemplate.generalItems).add(generalTemplateInfo);
                    arrayList.add(pickerStreamTemplate);
                } else if (style == 1) {
                    PickerStreamTemplate pickerStreamTemplate2 = new PickerStreamTemplate();
                    pickerStreamTemplate2.generalItems = new ArrayList();
                    pickerStreamTemplate2.templateType = 2;
                    PickerStreamTemplate.GeneralTemplateInfo generalTemplateInfo2 = new PickerStreamTemplate.GeneralTemplateInfo();
                    generalTemplateInfo2.implUniqueCode = implCode;
                    ((List) pickerStreamTemplate2.generalItems).add(generalTemplateInfo2);
                    arrayList.add(pickerStreamTemplate2);
                } else if (!onlyIxbeNo && style == 6) {
                    PickerStreamTemplate pickerStreamTemplate3 = new PickerStreamTemplate();
                    pickerStreamTemplate3.generalItems = new ArrayList();
                    pickerStreamTemplate3.templateType = 21;
                    PickerStreamTemplate.GeneralTemplateInfo generalTemplateInfo3 = new PickerStreamTemplate.GeneralTemplateInfo();
                    generalTemplateInfo3.implUniqueCode = implCode;
                    ((List) pickerStreamTemplate3.generalItems).add(generalTemplateInfo3);
                    arrayList.add(pickerStreamTemplate3);
                } else {
                    Logger2.warn("PickerDataManager", "not support style: " + widget.style);
                }
            }
        }
    }
}
