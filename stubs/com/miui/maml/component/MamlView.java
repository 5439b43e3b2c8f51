// Stand-in for the maker's MAML widget view: the MAML engine that renders a widget package is not rebuilt; the view keeps the widget's variables and draws nothing of its own.
package com.miui.maml.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class MamlView extends FrameLayout {
    private final Map<String, Object> variables = new HashMap<>();
    private String localId;
    private boolean inPreviewMode;

    public MamlView(Context context, String path, int mode) {
        super(context);
    }

    public MamlView(Context context, String path, String innerPath, int mode, boolean autoRemoveCache) {
        this(context, path, mode);
    }

    public MamlView(Context context, String path, String innerPath, int mode, boolean autoRemoveCache, String type) {
        this(context, path, mode);
    }

    public MamlView(Context context, com.miui.maml.ScreenElementRoot root) {
        super(context);
    }

    /** As the picker's detail rows declare it in their layouts. */
    public MamlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows an already loaded root; the stand-in keeps the view as it is (it renders nothing). */
    public void initMamlview(Context context, com.miui.maml.ScreenElementRoot root) {
    }

    public void putVariableString(String name, String value, int flags) {
        variables.put(name, value);
    }

    public void putVariableNumber(String name, double value, int flags) {
        variables.put(name, value);
    }

    public void putVariableNumber(String name, long value, int flags) {
        variables.put(name, value);
    }

    public void putVariableNumber(String name, int value, int flags) {
        variables.put(name, value);
    }

    /** The variable's value as text, or null when it was never set. */
    public String getVariableString(String name) {
        Object value = variables.get(name);
        return value == null ? null : String.valueOf(value);
    }

    /** The id its host gave this widget instance (com.miui.maml.widget.edit.WidgetEditSave). */
    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    /** Whether the view shows an edit preview rather than a placed widget. */
    public boolean isInPreviewMode() {
        return inPreviewMode;
    }

    public void setInPreviewMode(boolean inPreviewMode) {
        this.inPreviewMode = inPreviewMode;
    }

    /** Whether the widget package asks its host not to clip its round corners: the stand-in loads no package, so never. */
    public boolean disableCutRoundCorner() {
        return false;
    }

    /** Redraws the view with the current variables. */
    public void requestUpdate() {
        invalidate();
    }

    /** Commands the widget script understands ("resume", "pause"). */
    public void sendCommand(String command) {
        if ("resume".equals(command)) {
            onResume();
        } else if ("pause".equals(command)) {
            onPause();
        }
    }

    /** Lifecycle of the widget's animations: nothing runs in the stand-in. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        variables.clear();
    }
}
