package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's default app. No Google services are here: the app only holds the
 * context and the options read from the app's "google_app_id" string, when it has one.
 */
public final class FirebaseApp {
    private static final Object LOCK = new Object();
    private static FirebaseApp defaultApp;

    private final Context applicationContext;
    private final FirebaseOptions options;

    private FirebaseApp(Context applicationContext, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.options = options;
    }

    public static FirebaseApp initializeApp(Context context) {
        synchronized (LOCK) {
            if (defaultApp == null) {
                Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                int id = appContext.getResources().getIdentifier("google_app_id", "string", appContext.getPackageName());
                String applicationId = id != 0 ? appContext.getString(id) : null;
                defaultApp = new FirebaseApp(appContext, new FirebaseOptions(applicationId));
            }
            return defaultApp;
        }
    }

    public static FirebaseApp getInstance() {
        synchronized (LOCK) {
            if (defaultApp == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                        + "Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return defaultApp;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
