// Stand-in for the maker's miuix blend-mode enum (the Porter-Duff and blend modes of its drawables).
package miuix.graphics;

public enum MiuiBlendMode {
    CLEAR, SRC, DST, SRC_OVER, DST_OVER, SRC_IN, DST_IN, SRC_OUT, DST_OUT, SRC_ATOP, DST_ATOP, XOR,
    DARKEN, LIGHTEN, MODULATE, SCREEN, PLUS, OVERLAY
}
