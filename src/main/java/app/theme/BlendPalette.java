/*
 * Defines eleven fixed blend presets, each built once in the static initializer and exposed
 * through a PALETTE_ constant. Each preset pairs a colors array with a blendModes array of the
 * same length, matched by index, where each mode is the int value of a BlendModeToken constant.
 * Only PALETTE_1, PALETTE_2, PALETTE_3 and PALETTE_9 also fill the three-entry stopColors and
 * stopBlendModes pair, and the others leave both null. The arrays are shared by every reader of a
 * constant.
 */
package app.theme;

import miuix.theme.token.BlendModeToken;

public final class BlendPalette {
  public static final BlendPalette PALETTE_1;
  public static final BlendPalette PALETTE_2;
  public static final BlendPalette PALETTE_3;
  public static final BlendPalette PALETTE_4;
  public static final BlendPalette PALETTE_5;
  public static final BlendPalette PALETTE_6;
  public static final BlendPalette PALETTE_7;
  public static final BlendPalette PALETTE_8;
  public static final BlendPalette PALETTE_9;
  public static final BlendPalette PALETTE_10;
  public static final BlendPalette PALETTE_11;

  /**
   * Packed int color values, one for each blendModes entry at the same index.
   */
  public int[] colors;
  public int[] blendModes;
  /**
   * Null unless set; when set, it holds three entries matched by index with stopBlendModes.
   */
  public int[] stopColors;
  public int[] stopBlendModes;

  static {
    BlendPalette palette1 = new BlendPalette();
    palette1.colors = new int[]{-2052675930, 486539263};
    palette1.blendModes = new int[]{BlendModeToken.OVERLAY.value, BlendModeToken.PLUS_LIGHTER.value};
    // Three stop colors, each used with the stop blend mode at the same index.
    palette1.stopColors = new int[]{-1720355467, 1640022208, 1493172224};
    // Each stopBlendModes array in this class ends with SRC_OVER.
    palette1.stopBlendModes = new int[]{
        BlendModeToken.OVERLAY.value, BlendModeToken.COLOR_BURN.value, BlendModeToken.SRC_OVER.value
    };
    PALETTE_1 = palette1;

    BlendPalette palette2 = new BlendPalette();
    palette2.colors = new int[]{1301254031, 1807794368};
    palette2.blendModes = new int[]{BlendModeToken.PLUS_LIGHTER.value, BlendModeToken.COLOR_DODGE.value};
    palette2.stopColors = new int[]{1305464783, 1388166589, 1895167477};
    palette2.stopBlendModes = new int[]{
        BlendModeToken.COLOR_DODGE.value, BlendModeToken.OVERLAY.value, BlendModeToken.SRC_OVER.value
    };
    PALETTE_2 = palette2;

    BlendPalette palette3 = new BlendPalette();
    palette3.colors = new int[]{1718973813, 1640022208};
    palette3.blendModes = new int[]{BlendModeToken.PLUS_DARKER.value, BlendModeToken.COLOR_BURN.value};
    palette3.stopColors = new int[]{1299543413, 1640022208, 1493172224};
    palette3.stopBlendModes = new int[]{
        BlendModeToken.OVERLAY.value, BlendModeToken.COLOR_BURN.value, BlendModeToken.SRC_OVER.value
    };
    PALETTE_3 = palette3;

    BlendPalette palette4 = new BlendPalette();
    palette4.colors = new int[]{872020473, -1275068417};
    palette4.blendModes = new int[]{BlendModeToken.OVERLAY.value, BlendModeToken.HARD_LIGHT.value};
    // PALETTE_4 through PALETTE_8, PALETTE_10 and PALETTE_11 set only the main pair.
    PALETTE_4 = palette4;

    BlendPalette palette5 = new BlendPalette();
    palette5.colors = new int[]{1962934272, 1375731712};
    palette5.blendModes = new int[]{BlendModeToken.COLOR_BURN.value, BlendModeToken.SRC_OVER.value};
    PALETTE_5 = palette5;

    BlendPalette palette6 = new BlendPalette();
    palette6.colors = new int[]{-1711276033, -1073741825};
    palette6.blendModes = new int[]{BlendModeToken.OVERLAY.value, BlendModeToken.SRC_OVER.value};
    PALETTE_6 = palette6;

    BlendPalette palette7 = new BlendPalette();
    palette7.colors = new int[]{1291845632, -2146299374};
    palette7.blendModes = new int[]{BlendModeToken.COLOR_BURN.value, BlendModeToken.SRC_OVER.value};
    PALETTE_7 = palette7;

    BlendPalette palette8 = new BlendPalette();
    palette8.colors = new int[]{-1474355425, -6645094};
    palette8.blendModes = new int[]{BlendModeToken.LUMINOSITY.value, BlendModeToken.OVERLAY.value};
    PALETTE_8 = palette8;

    BlendPalette palette9 = new BlendPalette();
    palette9.colors = new int[]{1723052979, -1637456282};
    palette9.blendModes = new int[]{BlendModeToken.LUMINOSITY.value, BlendModeToken.PLUS_DARKER.value};
    palette9.stopColors = new int[]{1723052979, -1634824562, 1577058304};
    palette9.stopBlendModes = new int[]{
        BlendModeToken.LUMINOSITY.value, BlendModeToken.COLOR_BURN.value, BlendModeToken.SRC_OVER.value
    };
    PALETTE_9 = palette9;

    BlendPalette palette10 = new BlendPalette();
    palette10.colors = new int[]{-1889443744, -1543503873};
    palette10.blendModes = new int[]{BlendModeToken.COLOR_DODGE.value, BlendModeToken.SRC_OVER.value};
    PALETTE_10 = palette10;

    BlendPalette palette11 = new BlendPalette();
    // The only preset with three main colors, so its blendModes also holds three entries.
    palette11.colors = new int[]{1970500467, -1979711488, 184549375};
    palette11.blendModes = new int[]{
        BlendModeToken.COLOR_BURN.value, BlendModeToken.SRC_OVER.value, BlendModeToken.SRC_OVER.value
    };
    PALETTE_11 = palette11;
  }
}
