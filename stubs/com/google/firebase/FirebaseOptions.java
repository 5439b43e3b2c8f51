package com.google.firebase;

/** Stand-in for Firebase's app options: the application id the app was set up with. */
public final class FirebaseOptions {
    private final String applicationId;

    public FirebaseOptions(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
