// Stand-in for the maker's MAML element root: the engine that parses and renders a widget package is not
// rebuilt, so the root only keeps its screen context, widget type and keep-resource flag; it counts as
// loaded once it has a package's resource manager.
package com.miui.maml;

public class ScreenElementRoot {
    private final ScreenContext context;
    private String widgetType;
    private boolean keepResource;

    public ScreenElementRoot(ScreenContext context) {
        this.context = context;
    }

    public void setWidgetType(String type) {
        widgetType = type;
    }

    public void setKeepResource(boolean keep) {
        keepResource = keep;
    }

    /** True when the root has a package to show; the stand-in parses nothing. */
    public boolean load() {
        return context != null && context.mResourceManager != null;
    }
}
