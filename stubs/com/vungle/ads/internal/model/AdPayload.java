// Stand-in for Vungle's AdPayload (a served ad's unit, template replacements, trackers and mraid arguments); no ads are served, so none is ever made.
package com.vungle.ads.internal.model;

import java.util.List;
import java.util.Map;

public abstract class AdPayload {
    public abstract AdUnit adUnit();

    public abstract Map<String, String> getMraidArgsInMap();

    public abstract static class AdUnit {
        public abstract String getId();

        public abstract String getDeeplinkUrl();

        public abstract TemplateSettings getTemplateSettings();

        public abstract Map<String, List<String>> getTpat();
    }

    public abstract static class TemplateSettings {
        public abstract Map<String, String> getNormalReplacements();

        public abstract Map<String, CacheableReplacement> getCacheableReplacements();
    }

    public abstract static class CacheableReplacement {
        public abstract String getUrl();
    }
}
