/*
 * Models one operation activity: an activity code plus a Card describing a widget or MAML item to
 * insert at a position. Operation.verify() checks its own two fields and then hands off to
 * Card.verify(). Card.verify() checks the fields both kinds share and the size format. It then
 * runs either the MAML checks or the widget checks, depending on whether providerName is empty.
 * Each failed check logs an error naming the field and returns false, and a full pass logs the
 * whole operation through toString().
 */
package com.mi.globalminusscreen.homepage.operation;

import android.text.TextUtils;

import app.ads.Strings;
import logging.Logger;

public class Operation {
    public static final String TAG = "Operation";

    public Card implInfo;
    public String activityCode; // 活动代码

    /**
     * Returns true only when implInfo is set, activityCode is non-empty and the card passes its
     * own checks. Checking stops at the first failure, so only one reason is logged.
     */
    public boolean verify() {
        if (implInfo == null) {
            Logger.error(TAG, "illegal operation : empty implInfo");
            return false;
        }
        if (TextUtils.isEmpty(activityCode)) {
            Logger.error(TAG, "illegal operation : empty activityCode");
            return false;
        }

        // Card.verify() logs its own failure reason, so nothing more is logged here.
        if (!implInfo.verify()) return false;

        // Reached only after every check passes, so this info line appears only for valid
        // operations.
        Logger.info(TAG, toString());
        return true;
    }

    @Override
    public String toString() {
        return Strings.newBuilderFrom("Operation{card=").append(implInfo).append(", activityCode='").append(activityCode).append('\'').append('}').toString();
    }

    public static class Card {
        public static final String TAG = "Operation.Card";

        public String size; // 图片尺寸，如4*2及4*4
        public String implUniqueCode;
        public int position; // 插入位置
        public String packageName;
        public String appName;
        public String providerName; // Widget类名，只有Widget有它
        public String tagId;
        public String tagName;
        public String productId;
        public int mamlVersion; // MAML 版本号
        public int mtzSizeInKb; // mtz 大小，单位 KB
        public String mamlDownloadUrl; // MAML 下载地址
        public String lightPreviewUrl; // 亮色桌面预览url
        public String darkPreviewUrl; // 暗黑桌面预览url

        /**
         * Uses the same test as verify(): a non-empty providerName means widget, and anything else
         * is treated as MAML.
         */
        public boolean isWidget() {
            return !TextUtils.isEmpty(providerName);
        }

        public boolean verify() {
            // At least one of the two must be set. Because MAML is chosen when providerName is
            // empty, passing here means any MAML card has a non-empty productId.
            if (TextUtils.isEmpty(providerName) && TextUtils.isEmpty(productId)) {
                Logger.error(TAG, "illegal Card : empty providerName and productId");
                return false;
            }
            if (TextUtils.isEmpty(implUniqueCode)) {
                Logger.error(TAG, "illegal Card : empty implUniqueCode");
                return false;
            }

            // matches() needs the whole string to fit. [4] is a single 4, the star is escaped, and
            // [24] is 2 or 4, so only "4*2" and "4*4" pass. For example, "2*4", "4*3" and "4x4"
            // are rejected.
            if (TextUtils.isEmpty(size) || !size.matches("[4]\\*[24]")) {
                Logger.error(TAG, Strings.newBuilderFrom("illegal Card : wrong size ").append(size).toString());
                return false;
            }

            //  如果providerName为空，应该就是MAML
            return TextUtils.isEmpty(providerName) ? verifyMaml() : verifyWidget();
        }

        /**
         * A MAML card needs a download URL, a tag name and a version above zero. A version of 0,
         * which is the int default when the field is never set, fails.
         */
        private boolean verifyMaml() {
            if (TextUtils.isEmpty(mamlDownloadUrl)) {
                Logger.error(TAG, "illegal maml : empty mamlDownloadUrl");
                return false;
            }
            if (TextUtils.isEmpty(tagName)) {
                Logger.error(TAG, "illegal maml : empty tagName");
                return false;
            }
            if (mamlVersion <= 0) {
                Logger.error(TAG, "illegal maml : invalid mamlVersion");
                return false;
            }

            return true;
        }

        /**
         * Only packageName is required for a widget. Preview URLs and the MAML fields are not
         * checked on this path.
         */
        private boolean verifyWidget() {
            if (TextUtils.isEmpty(packageName)) {
                Logger.error(TAG, "illegal widget : empty packageName");
                return false;
            }

            return true;
        }

        /**
         * Leaves out packageName and appName, so log lines from verify() do not show them.
         */
        @Override
        public String toString() {
            final StringBuilder sb = Strings.newBuilderFrom("Card{");
            sb.append("implUniqueCode='").append(implUniqueCode).append('\'');
            sb.append(", size='").append(size).append('\'');
            sb.append(", position=").append(position);
            sb.append(", providerName='").append(providerName).append('\'');
            sb.append(", tagId='").append(tagId).append('\'');
            sb.append(", tagName='").append(tagName).append('\'');
            sb.append(", productId='").append(productId).append('\'');
            sb.append(", mamlVersion=").append(mamlVersion);
            sb.append(", mtzSizeInKb=").append(mtzSizeInKb);
            sb.append(", mamlDownloadUrl='").append(mamlDownloadUrl).append('\'');
            sb.append(", lightPreviewUrl='").append(lightPreviewUrl).append('\'');
            sb.append(", darkPreviewUrl='").append(darkPreviewUrl).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
