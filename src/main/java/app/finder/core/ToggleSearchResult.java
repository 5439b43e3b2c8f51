package app.finder.core;

/**
 * One matched toggle on its way from ToggleSearchTask into a ToggleEntity: the toggle type value
 * is the unique id, the icon resource id travels as the subtitle and the description as the value
 * text, which is how SearchResultUpdater reads them back into a ToggleItem.
 */
public final class ToggleSearchResult {
    public final String title;
    public final String uniqueId;
    public final String subtitle;
    public final String valueText;
    public final boolean checked;

    public ToggleSearchResult(String title, String uniqueId, String subtitle, String valueText, boolean checked) {
        this.title = title;
        this.uniqueId = uniqueId;
        this.subtitle = subtitle;
        this.valueText = valueText;
        this.checked = checked;
    }
}
