// Stand-in for the maker's miuix blend-mode token (the blend modes that a material palette pairs with its colours):
// value is the mode's number that the palette hands to the material token; the host has no material renderer.
package miuix.theme.token;

public enum BlendModeToken {
    SRC_OVER, OVERLAY, COLOR_BURN, COLOR_DODGE, HARD_LIGHT, LUMINOSITY, PLUS_LIGHTER, PLUS_DARKER;

    public final int value;

    BlendModeToken() {
        value = ordinal();
    }
}
