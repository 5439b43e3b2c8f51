package widget;

import android.content.Context;

import com.mi.globalminusscreen.database.repository.WidgetRepository;

/**
 * The app's one repository of widget infos, made on first use over the application context; it
 * reads and writes through WidgetRepository.
 */
public final class DbRepositoryProvider extends WidgetRepository {
    private static volatile DbRepositoryProvider instance;

    private DbRepositoryProvider(Context context) {
        super(context);
    }

    public static DbRepositoryProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (DbRepositoryProvider.class) {
                if (instance == null) {
                    instance = new DbRepositoryProvider(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
