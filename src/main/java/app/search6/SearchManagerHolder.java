/*
 * Holds one shared GlobalSearchDataManager, created when this class is initialized.
 */
package app.search6;

public abstract class SearchManagerHolder {
    public static final GlobalSearchDataManager instance = new GlobalSearchDataManager();
}
