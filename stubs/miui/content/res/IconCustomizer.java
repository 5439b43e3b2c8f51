// Stand-in for the system's icon theming class (miui.content.res.IconCustomizer): the theme engine is not here, so it has no generateIconStyleDrawable and IconCustomizerCompat's reflective call falls back to its own drawing.
package miui.content.res;

public final class IconCustomizer {
    private IconCustomizer() {
    }
}
