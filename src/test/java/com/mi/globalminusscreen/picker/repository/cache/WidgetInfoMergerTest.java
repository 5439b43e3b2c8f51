package com.mi.globalminusscreen.picker.repository.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.mi.globalminusscreen.AppTestRunner;

/** How the picker merges the widget lists that its data requests return for one app. */
@RunWith(AppTestRunner.class)
public class WidgetInfoMergerTest {

    private final ConcurrentHashMap<String, PickerDataResponse.Info> infoMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, PickerDataResponse.BaseWidget> widgetMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> labelMap = new ConcurrentHashMap<>();
    private final WidgetInfoMerger merger = new WidgetInfoMerger(infoMap, null, widgetMap, labelMap);

    private static PickerDataResponse.Widget widget(String code, String title, boolean miui) {
        PickerDataResponse.Widget widget = new PickerDataResponse.Widget();
        widget.implUniqueCode = code;
        widget.widgetImplInfo = new PickerDataResponse.WidgetImplInfo();
        widget.widgetImplInfo.widgetTitle = title;
        widget.widgetImplInfo.isMiuiWidget = miui;
        return widget;
    }

    private static PickerDataResponse.Info info(PickerDataResponse.Widget... widgets) {
        PickerDataResponse.Info info = new PickerDataResponse.Info();
        info.appName = "Clock";
        info.widgets = new ArrayList<>(List.of(widgets));
        return info;
    }

    private static List<String> codes(PickerDataResponse.Info info) {
        List<String> codes = new ArrayList<>();
        for (PickerDataResponse.Widget widget : info.widgets) {
            codes.add(widget.implUniqueCode);
        }
        return codes;
    }

    @Test
    public void laterListsAddOnlyWidgetsWithNewCodesAfterTheExistingOnes() {
        PickerDataResponse.Info first = info(widget("A", "Alarm", false), widget("B", "Timer", false));
        merger.accept("clock", first);
        merger.accept("clock", info(widget("B", "Timer", false), widget("C", "World Time", false),
                widget("C", "World Time", false)));
        assertSame(first, infoMap.get("clock"));
        assertEquals(List.of("A", "B", "C"), codes(first));
    }

    @Test
    public void nonMiuiWidgetsAreIndexedUnderTheirLowercaseAppAndTitle() {
        merger.accept("clock", info(widget("A", "World Time", false), widget("M", "Stopwatch", true)));
        assertEquals("clock·world time", labelMap.get("A"));
        assertEquals(1, widgetMap.size());
        assertFalse(labelMap.containsKey("M"));
    }
}
