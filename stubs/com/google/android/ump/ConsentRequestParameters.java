// Stand-in for Google's User Messaging Platform ConsentRequestParameters: what a consent info request carries.
package com.google.android.ump;

public class ConsentRequestParameters {
    private final boolean tagForUnderAgeOfConsent;
    private final String consentSyncId;

    ConsentRequestParameters(Builder builder) {
        this.tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
        this.consentSyncId = builder.consentSyncId;
    }

    public boolean isTagForUnderAgeOfConsent() {
        return tagForUnderAgeOfConsent;
    }

    public String getConsentSyncId() {
        return consentSyncId;
    }

    public static class Builder {
        private boolean tagForUnderAgeOfConsent;
        private String consentSyncId;

        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
            return this;
        }

        public Builder setConsentSyncId(String consentSyncId) {
            this.consentSyncId = consentSyncId;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(this);
        }
    }
}
