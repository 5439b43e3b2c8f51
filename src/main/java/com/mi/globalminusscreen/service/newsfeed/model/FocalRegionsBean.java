/*
 * Holds a focal region as four parts (x, y, width and height), along with an int focusType and a
 * String extra. Each part is a nested bean, and the other values are plain fields; callers fill
 * them through setters and read them back through getters. Every stored value has a boolean
 * set-flag beside it, such as setX, setFocusType or setExtra, and inside each nested bean setKey,
 * setValue and setReplaceable. A flag changes only through its own setSet... method, so storing a
 * value never marks it as set, and a producer has to call both. Each accessor reads or writes one
 * field between MethodRecorder.i and MethodRecorder.o calls that carry the same number; there is
 * no other logic.
 */
package com.mi.globalminusscreen.service.newsfeed.model;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.Serializable;

/**
 * Implements Serializable, so an instance can go through Java object serialization. That works
 * only because all four nested bean types implement it too: a non-null field whose type is not
 * serializable makes writeObject throw NotSerializableException.
 */
public class FocalRegionsBean implements Serializable {
    /**
     * Null until setX is called, so getX returns null before then and callers must check for it.
     * The isSetX flag moves separately from this field.
     */
    private XBean x;
    private YBean y;
    private WidthBean width;
    private HeightBean height;
    /**
     * Defaults to 0 when never assigned, which looks the same as an explicit 0 from getFocusType.
     * Only isSetFocusType separates the two cases, and only if the producer called
     * setSetFocusType(true).
     */
    private int focusType;
    /**
     * Each set-flag starts false and is changed only by its matching setSet... method; none of the
     * value setters touch any flag.
     */
    private boolean setFocusType;
    private boolean setX;
    private boolean setY;
    private boolean setWidth;
    private boolean setHeight;
    private boolean setExtra;
    /**
     * Null until setExtra is called; isSetExtra reports the separate flag, not whether this field
     * is non-null.
     */
    private String extra;

    public String getExtra() {
        // The field is copied into a local between the i and o calls, so the closing
        // MethodRecorder.o call runs after the read and just before the return; the other getters
        // follow the same order.
        MethodRecorder.i(12411);
        String extra = this.extra;
        MethodRecorder.o(12411);
        return extra;
    }

    public int getFocusType() {
        MethodRecorder.i(12401);
        int focusType = this.focusType;
        MethodRecorder.o(12401);
        return focusType;
    }

    /**
     * Returns the stored HeightBean reference itself, so changes made through it change this
     * region's height.
     */
    public HeightBean getHeight() {
        MethodRecorder.i(12409);
        HeightBean heightBean = this.height;
        MethodRecorder.o(12409);
        return heightBean;
    }

    public WidthBean getWidth() {
        MethodRecorder.i(12407);
        WidthBean widthBean = this.width;
        MethodRecorder.o(12407);
        return widthBean;
    }

    public XBean getX() {
        MethodRecorder.i(12403);
        XBean xBean = this.x;
        MethodRecorder.o(12403);
        return xBean;
    }

    public YBean getY() {
        MethodRecorder.i(12405);
        YBean yBean = this.y;
        MethodRecorder.o(12405);
        return yBean;
    }

    /**
     * Returns the flag only; it can be true while getExtra returns null, if setSetExtra(true) was
     * called without setExtra.
     */
    public boolean isSetExtra() {
        MethodRecorder.i(12419);
        boolean setExtra = this.setExtra;
        MethodRecorder.o(12419);
        return setExtra;
    }

    public boolean isSetFocusType() {
        MethodRecorder.i(12413);
        boolean setFocusType = this.setFocusType;
        MethodRecorder.o(12413);
        return setFocusType;
    }

    public boolean isSetHeight() {
        MethodRecorder.i(12423);
        boolean setHeight = this.setHeight;
        MethodRecorder.o(12423);
        return setHeight;
    }

    public boolean isSetWidth() {
        MethodRecorder.i(12421);
        boolean setWidth = this.setWidth;
        MethodRecorder.o(12421);
        return setWidth;
    }

    public boolean isSetX() {
        MethodRecorder.i(12415);
        boolean setX = this.setX;
        MethodRecorder.o(12415);
        return setX;
    }

    public boolean isSetY() {
        MethodRecorder.i(12417);
        boolean setY = this.setY;
        MethodRecorder.o(12417);
        return setY;
    }

    public void setExtra(String extra) {
        MethodRecorder.i(12412);
        this.extra = extra;
        MethodRecorder.o(12412);
    }

    /**
     * Stores the int as given, with no range check. Pair it with setSetFocusType(true) if readers
     * look at isSetFocusType.
     */
    public void setFocusType(int focusType) {
        MethodRecorder.i(12402);
        this.focusType = focusType;
        MethodRecorder.o(12402);
    }

    /**
     * Stores the reference, not a copy, so later changes to the passed HeightBean show through
     * getHeight. Passing null clears the height but leaves isSetHeight as it was.
     */
    public void setHeight(HeightBean heightBean) {
        MethodRecorder.i(12410);
        this.height = heightBean;
        MethodRecorder.o(12410);
    }

    /**
     * The only writer of the setExtra flag, and it does not look at extra. For example,
     * setSetExtra(true) with extra still null makes isSetExtra true while getExtra returns null.
     */
    public void setSetExtra(boolean setExtra) {
        MethodRecorder.i(12420);
        this.setExtra = setExtra;
        MethodRecorder.o(12420);
    }

    public void setSetFocusType(boolean setFocusType) {
        MethodRecorder.i(12414);
        this.setFocusType = setFocusType;
        MethodRecorder.o(12414);
    }

    public void setSetHeight(boolean setHeight) {
        MethodRecorder.i(12424);
        this.setHeight = setHeight;
        MethodRecorder.o(12424);
    }

    public void setSetWidth(boolean setWidth) {
        MethodRecorder.i(12422);
        this.setWidth = setWidth;
        MethodRecorder.o(12422);
    }

    /**
     * Changes the flag alone; calling it with false does not clear x, and calling it with true
     * does not create an XBean.
     */
    public void setSetX(boolean setX) {
        MethodRecorder.i(12416);
        this.setX = setX;
        MethodRecorder.o(12416);
    }

    public void setSetY(boolean setY) {
        MethodRecorder.i(12418);
        this.setY = setY;
        MethodRecorder.o(12418);
    }

    public void setWidth(WidthBean widthBean) {
        MethodRecorder.i(12408);
        this.width = widthBean;
        MethodRecorder.o(12408);
    }

    /**
     * Accepts only an XBean. The four nested types have the same fields but are distinct classes,
     * so an XBean cannot be passed to setY, setWidth or setHeight.
     */
    public void setX(XBean xBean) {
        MethodRecorder.i(12404);
        this.x = xBean;
        MethodRecorder.o(12404);
    }

    public void setY(YBean yBean) {
        MethodRecorder.i(12406);
        this.y = yBean;
        MethodRecorder.o(12406);
    }

    /**
     * One part of the region: an int value, a String key and a boolean replaceable, each with its
     * own set-flag. The same six fields and twelve accessors repeat in YBean, WidthBean and
     * HeightBean, so each copy has to be edited on its own to keep them matching.
     */
    public static class XBean implements Serializable {
        private boolean setKey;
        private boolean setValue;
        /**
         * Defaults to 0, and key defaults to null; isSetValue and isSetKey are the only signal
         * that they were assigned.
         */
        private int value;
        private String key;
        private boolean setReplaceable;
        /**
         * Defaults to false, the same as an explicit false, so isSetReplaceable is what tells an
         * unset flag from a false one.
         */
        private boolean replaceable;

        public String getKey() {
            MethodRecorder.i(12320);
            String key = this.key;
            MethodRecorder.o(12320);
            return key;
        }

        public int getValue() {
            MethodRecorder.i(12318);
            int value = this.value;
            MethodRecorder.o(12318);
            return value;
        }

        /**
         * Returns false both when replaceable was never assigned and when it was set to false.
         */
        public boolean isReplaceable() {
            MethodRecorder.i(12322);
            boolean replaceable = this.replaceable;
            MethodRecorder.o(12322);
            return replaceable;
        }

        public boolean isSetKey() {
            MethodRecorder.i(12326);
            boolean setKey = this.setKey;
            MethodRecorder.o(12326);
            return setKey;
        }

        public boolean isSetReplaceable() {
            MethodRecorder.i(12324);
            boolean setReplaceable = this.setReplaceable;
            MethodRecorder.o(12324);
            return setReplaceable;
        }

        public boolean isSetValue() {
            MethodRecorder.i(12328);
            boolean setValue = this.setValue;
            MethodRecorder.o(12328);
            return setValue;
        }

        /**
         * Stores the key as given; null is accepted and leaves isSetKey unchanged.
         */
        public void setKey(String key) {
            MethodRecorder.i(12321);
            this.key = key;
            MethodRecorder.o(12321);
        }

        public void setReplaceable(boolean replaceable) {
            MethodRecorder.i(12323);
            this.replaceable = replaceable;
            MethodRecorder.o(12323);
        }

        public void setSetKey(boolean setKey) {
            MethodRecorder.i(12327);
            this.setKey = setKey;
            MethodRecorder.o(12327);
        }

        public void setSetReplaceable(boolean setReplaceable) {
            MethodRecorder.i(12325);
            this.setReplaceable = setReplaceable;
            MethodRecorder.o(12325);
        }

        public void setSetValue(boolean setValue) {
            MethodRecorder.i(12329);
            this.setValue = setValue;
            MethodRecorder.o(12329);
        }

        /**
         * Does not touch setValue; also call setSetValue(true) if readers check isSetValue.
         */
        public void setValue(int value) {
            MethodRecorder.i(12319);
            this.value = value;
            MethodRecorder.o(12319);
        }
    }

    /**
     * Same fields and accessor behaviour as XBean, used for the y part. Only the numbers passed to
     * MethodRecorder differ, with each method passing one number to both of its calls.
     */
    public static class YBean implements Serializable {
        private boolean setKey;
        private boolean setValue;
        private int value;
        private String key;
        private boolean setReplaceable;
        private boolean replaceable;

        public String getKey() {
            MethodRecorder.i(12332);
            String key = this.key;
            MethodRecorder.o(12332);
            return key;
        }

        public int getValue() {
            MethodRecorder.i(12330);
            int value = this.value;
            MethodRecorder.o(12330);
            return value;
        }

        /**
         * As in XBean, false here can mean either never assigned or assigned false; check
         * isSetReplaceable to tell them apart.
         */
        public boolean isReplaceable() {
            MethodRecorder.i(12334);
            boolean replaceable = this.replaceable;
            MethodRecorder.o(12334);
            return replaceable;
        }

        public boolean isSetKey() {
            MethodRecorder.i(12338);
            boolean setKey = this.setKey;
            MethodRecorder.o(12338);
            return setKey;
        }

        public boolean isSetReplaceable() {
            MethodRecorder.i(12336);
            boolean setReplaceable = this.setReplaceable;
            MethodRecorder.o(12336);
            return setReplaceable;
        }

        public boolean isSetValue() {
            MethodRecorder.i(12340);
            boolean setValue = this.setValue;
            MethodRecorder.o(12340);
            return setValue;
        }

        public void setKey(String key) {
            MethodRecorder.i(12333);
            this.key = key;
            MethodRecorder.o(12333);
        }

        public void setReplaceable(boolean replaceable) {
            MethodRecorder.i(12335);
            this.replaceable = replaceable;
            MethodRecorder.o(12335);
        }

        public void setSetKey(boolean setKey) {
            MethodRecorder.i(12339);
            this.setKey = setKey;
            MethodRecorder.o(12339);
        }

        public void setSetReplaceable(boolean setReplaceable) {
            MethodRecorder.i(12337);
            this.setReplaceable = setReplaceable;
            MethodRecorder.o(12337);
        }

        public void setSetValue(boolean setValue) {
            MethodRecorder.i(12341);
            this.setValue = setValue;
            MethodRecorder.o(12341);
        }

        /**
         * Stores the int with no range check and leaves the setValue flag unchanged.
         */
        public void setValue(int value) {
            MethodRecorder.i(12331);
            this.value = value;
            MethodRecorder.o(12331);
        }
    }

    /**
     * Same fields and accessor behaviour as XBean, used for the width part; its value is a plain
     * int with no check against negative numbers.
     */
    public static class WidthBean implements Serializable {
        private boolean setKey;
        private boolean setValue;
        private int value;
        private String key;
        private boolean setReplaceable;
        private boolean replaceable;

        public String getKey() {
            MethodRecorder.i(12344);
            String key = this.key;
            MethodRecorder.o(12344);
            return key;
        }

        public int getValue() {
            MethodRecorder.i(12342);
            int value = this.value;
            MethodRecorder.o(12342);
            return value;
        }

        /**
         * Returns false for a never-assigned flag as well as for an explicit false.
         */
        public boolean isReplaceable() {
            MethodRecorder.i(12346);
            boolean replaceable = this.replaceable;
            MethodRecorder.o(12346);
            return replaceable;
        }

        public boolean isSetKey() {
            MethodRecorder.i(12350);
            boolean setKey = this.setKey;
            MethodRecorder.o(12350);
            return setKey;
        }

        public boolean isSetReplaceable() {
            MethodRecorder.i(12348);
            boolean setReplaceable = this.setReplaceable;
            MethodRecorder.o(12348);
            return setReplaceable;
        }

        public boolean isSetValue() {
            MethodRecorder.i(12352);
            boolean setValue = this.setValue;
            MethodRecorder.o(12352);
            return setValue;
        }

        public void setKey(String key) {
            MethodRecorder.i(12345);
            this.key = key;
            MethodRecorder.o(12345);
        }

        public void setReplaceable(boolean replaceable) {
            MethodRecorder.i(12347);
            this.replaceable = replaceable;
            MethodRecorder.o(12347);
        }

        public void setSetKey(boolean setKey) {
            MethodRecorder.i(12351);
            this.setKey = setKey;
            MethodRecorder.o(12351);
        }

        public void setSetReplaceable(boolean setReplaceable) {
            MethodRecorder.i(12349);
            this.setReplaceable = setReplaceable;
            MethodRecorder.o(12349);
        }

        public void setSetValue(boolean setValue) {
            MethodRecorder.i(12353);
            this.setValue = setValue;
            MethodRecorder.o(12353);
        }

        /**
         * Stores the width value as given; the setValue flag must be set separately through
         * setSetValue.
         */
        public void setValue(int value) {
            MethodRecorder.i(12343);
            this.value = value;
            MethodRecorder.o(12343);
        }
    }

    /**
     * Same fields and accessor behaviour as XBean, used for the height part; like WidthBean, its
     * value is stored as any int without checks.
     */
    public static class HeightBean implements Serializable {
        private boolean setKey;
        private boolean setValue;
        private int value;
        private String key;
        private boolean setReplaceable;
        private boolean replaceable;

        public String getKey() {
            MethodRecorder.i(12508);
            String key = this.key;
            MethodRecorder.o(12508);
            return key;
        }

        public int getValue() {
            MethodRecorder.i(12506);
            int value = this.value;
            MethodRecorder.o(12506);
            return value;
        }

        /**
         * False when replaceable was never assigned or was set to false; isSetReplaceable
         * separates the two.
         */
        public boolean isReplaceable() {
            MethodRecorder.i(12510);
            boolean replaceable = this.replaceable;
            MethodRecorder.o(12510);
            return replaceable;
        }

        public boolean isSetKey() {
            MethodRecorder.i(12514);
            boolean setKey = this.setKey;
            MethodRecorder.o(12514);
            return setKey;
        }

        public boolean isSetReplaceable() {
            MethodRecorder.i(12512);
            boolean setReplaceable = this.setReplaceable;
            MethodRecorder.o(12512);
            return setReplaceable;
        }

        public boolean isSetValue() {
            MethodRecorder.i(12516);
            boolean setValue = this.setValue;
            MethodRecorder.o(12516);
            return setValue;
        }

        public void setKey(String key) {
            MethodRecorder.i(12509);
            this.key = key;
            MethodRecorder.o(12509);
        }

        public void setReplaceable(boolean replaceable) {
            MethodRecorder.i(12511);
            this.replaceable = replaceable;
            MethodRecorder.o(12511);
        }

        public void setSetKey(boolean setKey) {
            MethodRecorder.i(12515);
            this.setKey = setKey;
            MethodRecorder.o(12515);
        }

        public void setSetReplaceable(boolean setReplaceable) {
            MethodRecorder.i(12513);
            this.setReplaceable = setReplaceable;
            MethodRecorder.o(12513);
        }

        public void setSetValue(boolean setValue) {
            MethodRecorder.i(12517);
            this.setValue = setValue;
            MethodRecorder.o(12517);
        }

        /**
         * Stores the height value as given and does not mark it set; callers checking isSetValue
         * also need setSetValue(true).
         */
        public void setValue(int value) {
            MethodRecorder.i(12507);
            this.value = value;
            MethodRecorder.o(12507);
        }
    }
}
