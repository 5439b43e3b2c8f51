/*
 * Holds one card entry of an operation: an id, a package list, a target type, a display priority,
 * the Card content and an ExtendData of extra fields. Each getter and setter reads or writes one
 * field inside a MethodRecorder.i and MethodRecorder.o pair carrying the same number. Operation
 * reads the first CardInfo's card and pkgs to decide whether an operation can be added, and reads
 * an ExtendData's cardType to spot free stack cards.
 */
package com.mi.globalminusscreen.service.operation.bean;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.Serializable;

import app.widget.RecorderUtils;

public class CardInfo {
    public static final int TARGET_TYPE_CUSTOM = 1;
    public static final int TARGET_TYPE_WIDGET = 2;
    public static final int TARGET_TYPE_MAML = 3;
    public static final int TARGET_TYPE_SYSTEM = 10;

    /**
     * Operation.getConfigIdForRemove uses this for module types 11 and 12, building "fw_" + id; id
     * 42 gives "fw_42".
     */
    private int id;
    /**
     * Comma-separated package names. Operation.isForbidByActiveTargeting splits this on ","
     * without trimming the pieces. When it is null or empty, Operation skips both the related-app
     * check and the active-targeting check.
     */
    private String pkgs;
    /**
     * 取值：自定义控件 1、原生小部件 2、Maml 3、系统 10
     */
    private int targetType;

    private int showPriority;
    /**
     * When the first CardInfo has a null card, Operation treats the whole operation as malformed:
     * canBeAdded and isForbidByActiveTargeting both return false.
     */
    private Card card;
    /**
     * May be null; Operation.isStackModuleFreeCardType checks for null before it reads cardType.
     */
    private ExtendData extendData;

    /**
     * Keep the i call and the o call paired around the body with the same number when editing any
     * accessor here.
     */
    public Card getCard() {
        MethodRecorder.i(12994);
        Card card = this.card;
        MethodRecorder.o(12994);
        return card;
    }

    public ExtendData getExtendData() {
        MethodRecorder.i(12996);
        ExtendData extendData = this.extendData;
        MethodRecorder.o(12996);
        return extendData;
    }

    public int getId() {
        MethodRecorder.i(12986);
        int id = this.id;
        MethodRecorder.o(12986);
        return id;
    }

    public String getPkgs() {
        MethodRecorder.i(12988);
        String pkgs = this.pkgs;
        MethodRecorder.o(12988);
        return pkgs;
    }

    public int getShowPriority() {
        MethodRecorder.i(12992);
        int showPriority = this.showPriority;
        MethodRecorder.o(12992);
        return showPriority;
    }

    public int getTargetType() {
        MethodRecorder.i(12990);
        int targetType = this.targetType;
        MethodRecorder.o(12990);
        return targetType;
    }

    public void setCard(Card card) {
        MethodRecorder.i(12995);
        this.card = card;
        MethodRecorder.o(12995);
    }

    public void setExtendData(ExtendData extendData) {
        MethodRecorder.i(12997);
        this.extendData = extendData;
        MethodRecorder.o(12997);
    }

    public void setId(int id) {
        MethodRecorder.i(12987);
        this.id = id;
        MethodRecorder.o(12987);
    }

    public void setPkgs(String pkgs) {
        MethodRecorder.i(12989);
        this.pkgs = pkgs;
        MethodRecorder.o(12989);
    }

    public void setShowPriority(int showPriority) {
        MethodRecorder.i(12993);
        this.showPriority = showPriority;
        MethodRecorder.o(12993);
    }

    public void setTargetType(int targetType) {
        MethodRecorder.i(12991);
        this.targetType = targetType;
        MethodRecorder.o(12991);
    }

    @Override
    public String toString() {
        // The number passed to newRecordedBuilder matches the MethodRecorder.o call below. pkgs is
        // printed inside single quotes. card and extendData print through their own toString; this
        // ExtendData has no override, so it prints in Object's default form.
        String s = RecorderUtils.newRecordedBuilder(12998, "CardInfo{id=").append(id)
                .append(", pkgs='").append(pkgs)
                .append("', targetType=").append(targetType)
                .append(", showPriority=").append(showPriority)
                .append(", card=").append(card)
                .append(", extendData=").append(extendData)
                .append('}').toString();
        MethodRecorder.o(12998);
        return s;
    }

    public static class ExtendData implements Serializable {
        /**
         * A fixed serialVersionUID keeps earlier serialized ExtendData readable after the class
         * changes, as long as the fields stay compatible.
         */
        private static final long serialVersionUID = -6355521266645083539L;
        /**
         * Operation.isStackModuleFreeCardType compares this exactly, with TextUtils.equals,
         * against "free_widget_2x2_1" and "free_widget_2x2_2".
         */
        private String cardType;
        private int index;
        private String title;
        private String slaveTitle;
        private String mamlFileUnZipTitle;
        private String suitName;
        private int activeTargetedDays;
        private int activeTargetedNumbers;

        public int getActiveTargetedDays() {
            MethodRecorder.i(13134);
            int activeTargetedDays = this.activeTargetedDays;
            MethodRecorder.o(13134);
            return activeTargetedDays;
        }

        public int getActiveTargetedNumbers() {
            MethodRecorder.i(13136);
            int activeTargetedNumbers = this.activeTargetedNumbers;
            MethodRecorder.o(13136);
            return activeTargetedNumbers;
        }

        public String getCardType() {
            MethodRecorder.i(13122);
            String cardType = this.cardType;
            MethodRecorder.o(13122);
            return cardType;
        }

        public int getIndex() {
            MethodRecorder.i(13124);
            int index = this.index;
            MethodRecorder.o(13124);
            return index;
        }

        public String getMamlFileUnZipTitle() {
            MethodRecorder.i(13132);
            String mamlFileUnZipTitle = this.mamlFileUnZipTitle;
            MethodRecorder.o(13132);
            return mamlFileUnZipTitle;
        }

        public String getSlaveTitle() {
            MethodRecorder.i(13128);
            String slaveTitle = this.slaveTitle;
            MethodRecorder.o(13128);
            return slaveTitle;
        }

        public String getSuitName() {
            MethodRecorder.i(13130);
            String suitName = this.suitName;
            MethodRecorder.o(13130);
            return suitName;
        }

        public String getTitle() {
            MethodRecorder.i(13126);
            String title = this.title;
            MethodRecorder.o(13126);
            return title;
        }

        /**
         * Setters store what they are given with no range check, so negative or zero counts are
         * kept as they are.
         */
        public void setActiveTargetedDays(int activeTargetedDays) {
            MethodRecorder.i(13135);
            this.activeTargetedDays = activeTargetedDays;
            MethodRecorder.o(13135);
        }

        public void setActiveTargetedNumbers(int activeTargetedNumbers) {
            MethodRecorder.i(13137);
            this.activeTargetedNumbers = activeTargetedNumbers;
            MethodRecorder.o(13137);
        }

        public void setCardType(String cardType) {
            MethodRecorder.i(13123);
            this.cardType = cardType;
            MethodRecorder.o(13123);
        }

        public void setIndex(int index) {
            MethodRecorder.i(13125);
            this.index = index;
            MethodRecorder.o(13125);
        }

        public void setMamlFileUnZipTitle(String mamlFileUnZipTitle) {
            MethodRecorder.i(13133);
            this.mamlFileUnZipTitle = mamlFileUnZipTitle;
            MethodRecorder.o(13133);
        }

        public void setSlaveTitle(String slaveTitle) {
            MethodRecorder.i(13129);
            this.slaveTitle = slaveTitle;
            MethodRecorder.o(13129);
        }

        public void setSuitName(String suitName) {
            MethodRecorder.i(13131);
            this.suitName = suitName;
            MethodRecorder.o(13131);
        }

        public void setTitle(String title) {
            MethodRecorder.i(13127);
            this.title = title;
            MethodRecorder.o(13127);
        }
    }
}
