/*
 * Builds two lookup tables that turn the ordinal of an AnimationXMLType or AnimationType constant
 * into a small case number, so code can branch on these enums by plain int. Each table has one
 * slot per enum value, and any ordinal not listed here keeps 0.
 */
package com.mi.ai.search.business.answers;

public abstract class AdCallback3 {
    public static final int[] $SwitchMap$com$mi$ai$search$business$answers$AnimationXMLType;
    public static final int[] $SwitchMap$com$mi$ai$search$business$answers$AnimationType;

    static {
        int[] xmlTypes = new int[AnimationXMLType.values().length];
        // Each entry sits in its own try, so a constant missing at run time throws
        // NoSuchFieldError and skips only that entry instead of failing class setup.
        try {
            xmlTypes[AnimationXMLType.VIEW_ANIMATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            xmlTypes[AnimationXMLType.PROPERTY_ANIMATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mi$ai$search$business$answers$AnimationXMLType = xmlTypes;
        int[] types = new int[AnimationType.values().length];
        try {
            types[AnimationType.ALPHA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            types[AnimationType.SCALE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            types[AnimationType.ROTATION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            types[AnimationType.TRANSLATION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mi$ai$search$business$answers$AnimationType = types;
    }
}
