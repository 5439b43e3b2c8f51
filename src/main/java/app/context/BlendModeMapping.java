/*
 * Holds a table indexed by MiuiBlendMode ordinal that gives each listed mode a fixed number from 1
 * to 18, letting code switch on a stable int instead of the ordinal. Every entry is filled in its
 * own guarded step, so a constant missing at runtime only leaves its own slot empty.
 */
package app.context;

import miuix.graphics.MiuiBlendMode;

/** Switch table for MiuiBlendMode values. */
public abstract class BlendModeMapping {
    /**
     * Sized from the enum loaded at runtime, so every constant it has owns a slot; unlisted
     * constants keep 0, a number none of the listed modes receives.
     */
    public static final int[] $SwitchMap$miuix$graphics$MiuiBlendMode = new int[MiuiBlendMode.values().length];

    static {
        // A constant absent from the loaded enum throws NoSuchFieldError for that entry alone; for
        // example, if SRC_OVER were missing, its slot stays 0 and DST_OVER still gets 5.
        try {
            $SwitchMap$miuix$graphics$MiuiBlendMode[MiuiBlendMode.CLEAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miuix$graphics$MiuiBlendMode[MiuiBlendMode.SRC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miuix$graphics$MiuiBlendMode[MiuiBlendMode.DST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miuix$graphics$MiuiBlendMode[MiuiBlendMode.SRC_OVER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miuix$graphics$MiuiBlendMode[MiuiBlendMode.DST_OVER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miuix$graphics$MiuiBlendMode[MiuiBlendMode.SRC_IN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miuix$graphics$MiuiBlendMode[MiuiBlendMode.DST_IN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miuix$graphics$MiuiBlendMode[MiuiBlendMode.SRC_OUT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miuix$graphics$MiuiBlendMode[MiuiBlendMode.DST_OUT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miuix$graphics$MiuiBlendMode[MiuiBlendMode.SRC_ATOP.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miuix$graphics$MiuiBlendMode[MiuiBlendMode.DST_ATOP.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miuix$graphics$MiuiBlendMode[MiuiBlendMode.XOR.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miuix$graphics$MiuiBlendMode[MiuiBlendMode.DARKEN.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miuix$graphics$MiuiBlendMode[MiuiBlendMode.LIGHTEN.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miuix$graphics$MiuiBlendMode[MiuiBlendMode.MODULATE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miuix$graphics$MiuiBlendMode[MiuiBlendMode.SCREEN.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miuix$graphics$MiuiBlendMode[MiuiBlendMode.PLUS.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            // The last entry, OVERLAY, gets 18; the numbers follow the order listed here, which
            // need not match the ordinals.
            $SwitchMap$miuix$graphics$MiuiBlendMode[MiuiBlendMode.OVERLAY.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
    }
}
