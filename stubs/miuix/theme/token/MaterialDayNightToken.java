// Stand-in for the maker's miuix day/night token pair: the token for the light theme and the one for the dark theme
// (one token serves both when only one is given).
package miuix.theme.token;

public class MaterialDayNightToken {
    public final MaterialToken light;
    public final MaterialToken dark;

    public MaterialDayNightToken(MaterialToken token) {
        this(token, token);
    }

    public MaterialDayNightToken(MaterialToken light, MaterialToken dark) {
        this.light = light;
        this.dark = dark;
    }
}
