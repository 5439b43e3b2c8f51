package cache;

/**
 * The search's widget service (app.config.PickerWidgetRepository): the one instance ClassInstanceCache
 * holds under this type's name, which the widget search preloads and builds widget views through.
 */
public interface GlobalSearchService {
}
