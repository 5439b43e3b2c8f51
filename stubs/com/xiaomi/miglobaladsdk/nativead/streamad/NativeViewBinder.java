// Stand-in for the ad SDK's native ad view binder (layout and view ids of an ad template), written from its callers.
package com.xiaomi.miglobaladsdk.nativead.streamad;

public final class NativeViewBinder {
    public final int layoutId;
    public final int parentId;
    public final int titleId;
    public final int summaryId;
    public final int mediaId;
    public final int iconId;
    public final int callToActionId;
    public final int dislikeId;
    public final int adChoicesContainerId;
    public final int yandexAdId;
    public final int extraContainerID;
    public final int dislikeAdContainerId;
    public final int ydAdContainer;
    private final StringBuilder errorInfo = new StringBuilder();

    private NativeViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        parentId = builder.parentId;
        titleId = builder.titleId;
        summaryId = builder.summaryId;
        mediaId = builder.mediaId;
        iconId = builder.iconId;
        callToActionId = builder.callToActionId;
        dislikeId = builder.dislikeId;
        adChoicesContainerId = builder.adChoicesContainerId;
        yandexAdId = builder.yandexAdId;
        extraContainerID = builder.extraContainerID;
        dislikeAdContainerId = builder.dislikeAdContainerId;
        ydAdContainer = builder.ydAdContainer;
    }

    /** What went wrong while views were bound with this binder; "" when nothing did. */
    public String getErrorInfo() {
        return errorInfo.toString();
    }

    /** Replaces what is noted so far, e.g. with the style's fallback note; null clears it. */
    public void setErrorInfo(String info) {
        errorInfo.setLength(0);
        if (info != null) {
            errorInfo.append(info);
        }
    }

    void addErrorInfo(String info) {
        if (errorInfo.length() > 0) {
            errorInfo.append("; ");
        }
        errorInfo.append(info);
    }

    /** Ids left unset stay 0, which findViewById answers with null. */
    public static final class Builder {
        private final int layoutId;
        private int parentId;
        private int titleId;
        private int summaryId;
        private int mediaId;
        private int iconId;
        private int callToActionId;
        private int dislikeId;
        private int adChoicesContainerId;
        private int yandexAdId;
        private int extraContainerID;
        private int dislikeAdContainerId;
        private int ydAdContainer;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder parentId(int id) {
            parentId = id;
            return this;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder summaryId(int id) {
            summaryId = id;
            return this;
        }

        public Builder mediaId(int id) {
            mediaId = id;
            return this;
        }

        public Builder iconId(int id) {
            iconId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder dislikeId(int id) {
            dislikeId = id;
            return this;
        }

        public Builder adChoicesContainerId(int id) {
            adChoicesContainerId = id;
            return this;
        }

        public Builder yandexAdId(int id) {
            yandexAdId = id;
            return this;
        }

        public Builder extraContainerID(int id) {
            extraContainerID = id;
            return this;
        }

        public Builder dislikeAdContainerId(int id) {
            dislikeAdContainerId = id;
            return this;
        }

        public Builder ydAdContainer(int id) {
            ydAdContainer = id;
            return this;
        }

        public NativeViewBinder build() {
            return new NativeViewBinder(this);
        }
    }
}
