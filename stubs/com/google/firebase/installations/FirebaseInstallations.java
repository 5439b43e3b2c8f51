package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Installations. There is no installations service here: no id is handed
 * out, and deleting succeeds with nothing to delete.
 */
public final class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

    private FirebaseInstallations() {
    }

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public Task<String> getId() {
        return Tasks.forException(new IllegalStateException("Firebase Installations service is not available"));
    }

    public Task<Void> delete() {
        return Tasks.forResult(null);
    }
}
