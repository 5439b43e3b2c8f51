package app.icon;

/**
 * An app icon asked for by component: the package, the activity class (empty or null for the
 * application's own icon) and the theme the icon is meant for ("light" or "dark").
 * app.image.IconLoader resolves it to the component's icon.
 */
public final class Keyword {
    public String packageName;
    public String className;
    public String theme;
}
