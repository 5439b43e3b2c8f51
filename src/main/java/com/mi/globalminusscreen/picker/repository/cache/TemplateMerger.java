/*
 * Used as a Consumer over source templates to build one merged list in place. Type 2 and type 21
 * templates are paired. A source joins the first earlier template of its type that holds exactly
 * one item, which then holds two and stops accepting more.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;

import java.util.List;
import java.util.function.Consumer;

/**
 * 将模板合并到结果列表中：类型1直接添加，
 * 类型2（以及未跳过时的类型21）合并到首个同类型且只有一个条目的模板中，否则直接添加，其他类型忽略
 */
public final class TemplateMerger implements Consumer<PickerStreamTemplate> {

    public final List<PickerStreamTemplate> templates;
    public final boolean skipType21;

    public TemplateMerger(List<PickerStreamTemplate> holder, boolean skipType21) {
        this.templates = holder;
        this.skipType21 = skipType21;
    }

    @Override
    public void accept(PickerStreamTemplate src) {
        if (src.templateType == 1) {
            templates.add(src);
        } else if (src.templateType == 2) {
            boolean merged = false;
            // Example: type 2 templates A, B, C, D, each with one item, in that order. A is added;
            // B's item joins A, so A has 2; C is added because A no longer has size 1; D's item
            // joins C.
            for (PickerStreamTemplate dst : templates) {
                if (dst != null && dst.templateType == 2
                        && dst.generalItems.size() == 1) {
                    // Only the source's first item is copied and the source itself is dropped, so
                    // src.generalItems must have at least one element or get(0) throws.
                    dst.generalItems.add(src.generalItems.get(0));
                    merged = true;
                    break;
                }
            }
            if (!merged) {
                templates.add(src);
            }
        } else if (!skipType21 && src.templateType == 21) {
            boolean merged = false;
            for (PickerStreamTemplate dst : templates) {
                if (dst != null && dst.templateType == 21 && dst.generalItems.size() == 1) {
                    dst.generalItems.add(src.generalItems.get(0));
                    merged = true;
                    break;
                }
            }
            if (!merged) {
                templates.add(src);
            }
        }
    }
}
