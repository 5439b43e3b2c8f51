/*
 * Holds int constants that each name one color resource, in the shape of an Android R class: code
 * passes one of these ids to a resource lookup, which returns the color for the current
 * configuration at run time. There is no state, no method and no call order; the class exists only
 * to carry the ids. Each field is a static final int set to a literal, so javac copies the value
 * into any class that reads it. Changing a value here has no effect on already-built callers until
 * they are recompiled. The same fact lets these names appear as switch case labels.
 */
package miuix.nestedheader;

/**
 * Final with a private constructor, so it can be neither instantiated nor subclassed; every member
 * is a static constant read through the class name. Fields are listed in name order using plain
 * character comparison, and within this list the values rise with that order. The values are not
 * contiguous, though: there are jumps, for example from 0x7f060074 to 0x7f0608f0 and from
 * 0x7f060a96 to 0x7f060aa1. No id should be computed by adding an offset to another id; always
 * refer to the named field.
 */
public final class R$color {
    /**
     * The two androidx_core names come first only because "androidx" sorts before "miuix". Their
     * values sit far below the miuix block that follows, so the list order is not a grouping by
     * library.
     */
    public static final int androidx_core_ripple_material_light = 0x7f060073;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f060074;

    /**
     * Start of the miuix_color entries, grouped by hue and then by dark or light. Apricotorange
     * has only level1 and level2 for each shade, with no primary, secondary or solid entries. A
     * lookup that expects a level3 for every hue would find none here.
     */
    public static final int miuix_color_apricotorange_dark_level1 = 0x7f0608f0;
    public static final int miuix_color_apricotorange_dark_level2 = 0x7f0608f1;
    public static final int miuix_color_apricotorange_light_level1 = 0x7f0608f2;
    public static final int miuix_color_apricotorange_light_level2 = 0x7f0608f3;
    /**
     * Order is by string, not by number: level1, level10, level1_1, level2. Character '0' sorts
     * before '_', so level10 lands between level1 and level1_1, and the values follow that order:
     * 0x7f0608f4, 0x7f0608f5 and 0x7f0608f6. A loop over levels cannot rely on position in this
     * list.
     */
    public static final int miuix_color_black_level1 = 0x7f0608f4;
    public static final int miuix_color_black_level10 = 0x7f0608f5;
    /**
     * The underscore variants in the black family are 1_1, 3_1, 4_1, 6_1 and 6_2, which gives
     * fifteen black level names in all. The white family further down has a different set, so a
     * black name cannot be turned into a white one just by swapping the hue word.
     */
    public static final int miuix_color_black_level1_1 = 0x7f0608f6;
    public static final int miuix_color_black_level2 = 0x7f0608f7;
    public static final int miuix_color_black_level3 = 0x7f0608f8;
    public static final int miuix_color_black_level3_1 = 0x7f0608f9;
    public static final int miuix_color_black_level4 = 0x7f0608fa;
    public static final int miuix_color_black_level4_1 = 0x7f0608fb;
    public static final int miuix_color_black_level5 = 0x7f0608fc;
    public static final int miuix_color_black_level6 = 0x7f0608fd;
    public static final int miuix_color_black_level6_1 = 0x7f0608fe;
    /**
     * Level 6 is the only black level with two variants (6_1 and 6_2). No other black level goes
     * past _1.
     */
    public static final int miuix_color_black_level6_2 = 0x7f0608ff;
    public static final int miuix_color_black_level7 = 0x7f060900;
    public static final int miuix_color_black_level8 = 0x7f060901;
    public static final int miuix_color_black_level9 = 0x7f060902;
    /**
     * Black solid steps are 10, 100, 20, 30, 40, 45, 50, 60, 65, 70, 75, 80 and 90, thirteen in
     * all. The extra steps 45, 65 and 75 do not appear in the blue, green, grey, orange, purple,
     * red, teal or yellow solid families. 100 sits second because "100" sorts before "20".
     */
    public static final int miuix_color_black_solid_10 = 0x7f060903;
    public static final int miuix_color_black_solid_100 = 0x7f060904;
    public static final int miuix_color_black_solid_20 = 0x7f060905;
    public static final int miuix_color_black_solid_30 = 0x7f060906;
    public static final int miuix_color_black_solid_40 = 0x7f060907;
    /**
     * Step 45 exists only in this black solid family. Code mapping a percentage to a field must
     * handle its absence for other hues.
     */
    public static final int miuix_color_black_solid_45 = 0x7f060908;
    public static final int miuix_color_black_solid_50 = 0x7f060909;
    public static final int miuix_color_black_solid_60 = 0x7f06090a;
    public static final int miuix_color_black_solid_65 = 0x7f06090b;
    public static final int miuix_color_black_solid_70 = 0x7f06090c;
    public static final int miuix_color_black_solid_75 = 0x7f06090d;
    public static final int miuix_color_black_solid_80 = 0x7f06090e;
    public static final int miuix_color_black_solid_90 = 0x7f06090f;
    /**
     * The blue dark family has fourteen names: level1 to level3, then primary and secondary each
     * in four states (default, disable, hover, pressed), then solid_level1 to solid_level3, so 3 +
     * 4 + 4 + 3 = 14. When an id is printed in decimal, as in many logs and exceptions, 0x7f060910
     * shows as 2131101968.
     */
    public static final int miuix_color_blue_dark_level1 = 0x7f060910;
    public static final int miuix_color_blue_dark_level2 = 0x7f060911;
    public static final int miuix_color_blue_dark_level3 = 0x7f060912;
    /**
     * Primary and secondary each carry the same four state suffixes. Disable is spelled without
     * the "d", and callers must match that spelling exactly.
     */
    public static final int miuix_color_blue_dark_primary_default = 0x7f060913;
    public static final int miuix_color_blue_dark_primary_disable = 0x7f060914;
    public static final int miuix_color_blue_dark_primary_hover = 0x7f060915;
    public static final int miuix_color_blue_dark_primary_pressed = 0x7f060916;
    public static final int miuix_color_blue_dark_secondary_default = 0x7f060917;
    public static final int miuix_color_blue_dark_secondary_disable = 0x7f060918;
    public static final int miuix_color_blue_dark_secondary_hover = 0x7f060919;
    public static final int miuix_color_blue_dark_secondary_pressed = 0x7f06091a;
    /**
     * The solid_level entries are named apart from the plain level entries above. Both sets run
     * from 1 to 3, so a dark level and a dark solid_level with the same number are distinct ids.
     */
    public static final int miuix_color_blue_dark_solid_level1 = 0x7f06091b;
    public static final int miuix_color_blue_dark_solid_level2 = 0x7f06091c;
    public static final int miuix_color_blue_dark_solid_level3 = 0x7f06091d;
    /**
     * The light shade repeats the same fourteen names as the dark shade. Here blue_light_level1
     * (0x7f06091e) is exactly fourteen above blue_dark_level1 (0x7f060910), but that only reflects
     * the list order; it is no rule to compute with.
     */
    public static final int miuix_color_blue_light_level1 = 0x7f06091e;
    public static final int miuix_color_blue_light_level2 = 0x7f06091f;
    public static final int miuix_color_blue_light_level3 = 0x7f060920;
    public static final int miuix_color_blue_light_primary_default = 0x7f060921;
    public static final int miuix_color_blue_light_primary_disable = 0x7f060922;
    public static final int miuix_color_blue_light_primary_hover = 0x7f060923;
    public static final int miuix_color_blue_light_primary_pressed = 0x7f060924;
    public static final int miuix_color_blue_light_secondary_default = 0x7f060925;
    public static final int miuix_color_blue_light_secondary_disable = 0x7f060926;
    public static final int miuix_color_blue_light_secondary_hover = 0x7f060927;
    public static final int miuix_color_blue_light_secondary_pressed = 0x7f060928;
    public static final int miuix_color_blue_light_solid_level1 = 0x7f060929;
    public static final int miuix_color_blue_light_solid_level2 = 0x7f06092a;
    public static final int miuix_color_blue_light_solid_level3 = 0x7f06092b;
    /**
     * The plain blue solid steps have no dark or light part in their names: 10, 100, 20 and then
     * 30 to 90, ten entries. Added to the 28 dark and light names, blue has 38 entries.
     */
    public static final int miuix_color_blue_solid_10 = 0x7f06092c;
    public static final int miuix_color_blue_solid_100 = 0x7f06092d;
    public static final int miuix_color_blue_solid_20 = 0x7f06092e;
    public static final int miuix_color_blue_solid_30 = 0x7f06092f;
    public static final int miuix_color_blue_solid_40 = 0x7f060930;
    public static final int miuix_color_blue_solid_50 = 0x7f060931;
    public static final int miuix_color_blue_solid_60 = 0x7f060932;
    public static final int miuix_color_blue_solid_70 = 0x7f060933;
    public static final int miuix_color_blue_solid_80 = 0x7f060934;
    public static final int miuix_color_blue_solid_90 = 0x7f060935;
    /**
     * Chartreuse and cyan, like lemonyellow, magenta, skyblue, turquoise and violet further down,
     * have a single level1 for dark and for light and nothing else.
     */
    public static final int miuix_color_chartreuse_dark_level1 = 0x7f060936;
    public static final int miuix_color_chartreuse_light_level1 = 0x7f060937;
    public static final int miuix_color_cyan_dark_level1 = 0x7f060938;
    public static final int miuix_color_cyan_light_level1 = 0x7f060939;
    /**
     * The dark hovered and pressed masks are listed here, while their light counterparts appear
     * much later. "dark" sorts before "deep" and "light" sorts after "lemonyellow", so matching
     * dark and light names need not be adjacent.
     */
    public static final int miuix_color_dark_hovered_mask = 0x7f06093a;
    public static final int miuix_color_dark_pressed_mask = 0x7f06093b;
    /**
     * Two prefixes exist for one hue: deep_orange, with an underscore, holds the 28 dark and light
     * names, and deeporange, without one, holds the solid steps. A text search for either spelling
     * misses the other group.
     */
    public static final int miuix_color_deep_orange_dark_level1 = 0x7f06093c;
    public static final int miuix_color_deep_orange_dark_level2 = 0x7f06093d;
    public static final int miuix_color_deep_orange_dark_level3 = 0x7f06093e;
    /**
     * Same primary and secondary layout as blue: four states per role and per shade.
     */
    public static final int miuix_color_deep_orange_dark_primary_default = 0x7f06093f;
    public static final int miuix_color_deep_orange_dark_primary_disable = 0x7f060940;
    public static final int miuix_color_deep_orange_dark_primary_hover = 0x7f060941;
    public static final int miuix_color_deep_orange_dark_primary_pressed = 0x7f060942;
    public static final int miuix_color_deep_orange_dark_secondary_default = 0x7f060943;
    public static final int miuix_color_deep_orange_dark_secondary_disable = 0x7f060944;
    public static final int miuix_color_deep_orange_dark_secondary_hover = 0x7f060945;
    public static final int miuix_color_deep_orange_dark_secondary_pressed = 0x7f060946;
    public static final int miuix_color_deep_orange_dark_solid_level1 = 0x7f060947;
    public static final int miuix_color_deep_orange_dark_solid_level2 = 0x7f060948;
    public static final int miuix_color_deep_orange_dark_solid_level3 = 0x7f060949;
    /**
     * The light shade of deep_orange mirrors the dark one name for name.
     */
    public static final int miuix_color_deep_orange_light_level1 = 0x7f06094a;
    public static final int miuix_color_deep_orange_light_level2 = 0x7f06094b;
    public static final int miuix_color_deep_orange_light_level3 = 0x7f06094c;
    public static final int miuix_color_deep_orange_light_primary_default = 0x7f06094d;
    public static final int miuix_color_deep_orange_light_primary_disable = 0x7f06094e;
    public static final int miuix_color_deep_orange_light_primary_hover = 0x7f06094f;
    public static final int miuix_color_deep_orange_light_primary_pressed = 0x7f060950;
    public static final int miuix_color_deep_orange_light_secondary_default = 0x7f060951;
    public static final int miuix_color_deep_orange_light_secondary_disable = 0x7f060952;
    public static final int miuix_color_deep_orange_light_secondary_hover = 0x7f060953;
    public static final int miuix_color_deep_orange_light_secondary_pressed = 0x7f060954;
    public static final int miuix_color_deep_orange_light_solid_level1 = 0x7f060955;
    public static final int miuix_color_deep_orange_light_solid_level2 = 0x7f060956;
    public static final int miuix_color_deep_orange_light_solid_level3 = 0x7f060957;
    /**
     * Deep_red has the same 28-name dark and light layout as blue. No deep_red solid step family
     * follows, unlike deep_orange.
     */
    public static final int miuix_color_deep_red_dark_level1 = 0x7f060958;
    public static final int miuix_color_deep_red_dark_level2 = 0x7f060959;
    public static final int miuix_color_deep_red_dark_level3 = 0x7f06095a;
    public static final int miuix_color_deep_red_dark_primary_default = 0x7f06095b;
    public static final int miuix_color_deep_red_dark_primary_disable = 0x7f06095c;
    public static final int miuix_color_deep_red_dark_primary_hover = 0x7f06095d;
    public static final int miuix_color_deep_red_dark_primary_pressed = 0x7f06095e;
    public static final int miuix_color_deep_red_dark_secondary_default = 0x7f06095f;
    public static final int miuix_color_deep_red_dark_secondary_disable = 0x7f060960;
    public static final int miuix_color_deep_red_dark_secondary_hover = 0x7f060961;
    public static final int miuix_color_deep_red_dark_secondary_pressed = 0x7f060962;
    public static final int miuix_color_deep_red_dark_solid_level1 = 0x7f060963;
    public static final int miuix_color_deep_red_dark_solid_level2 = 0x7f060964;
    public static final int miuix_color_deep_red_dark_solid_level3 = 0x7f060965;
    /**
     * Light deep_red entries, parallel to the dark ones above.
     */
    public static final int miuix_color_deep_red_light_level1 = 0x7f060966;
    public static final int miuix_color_deep_red_light_level2 = 0x7f060967;
    public static final int miuix_color_deep_red_light_level3 = 0x7f060968;
    public static final int miuix_color_deep_red_light_primary_default = 0x7f060969;
    public static final int miuix_color_deep_red_light_primary_disable = 0x7f06096a;
    public static final int miuix_color_deep_red_light_primary_hover = 0x7f06096b;
    public static final int miuix_color_deep_red_light_primary_pressed = 0x7f06096c;
    public static final int miuix_color_deep_red_light_secondary_default = 0x7f06096d;
    public static final int miuix_color_deep_red_light_secondary_disable = 0x7f06096e;
    public static final int miuix_color_deep_red_light_secondary_hover = 0x7f06096f;
    public static final int miuix_color_deep_red_light_secondary_pressed = 0x7f060970;
    public static final int miuix_color_deep_red_light_solid_level1 = 0x7f060971;
    public static final int miuix_color_deep_red_light_solid_level2 = 0x7f060972;
    public static final int miuix_color_deep_red_light_solid_level3 = 0x7f060973;
    /**
     * Solid steps for the deeporange spelling. They sort after deep_red because "deep_" comes
     * before "deepo" in character order.
     */
    public static final int miuix_color_deeporange_solid_10 = 0x7f060974;
    public static final int miuix_color_deeporange_solid_100 = 0x7f060975;
    public static final int miuix_color_deeporange_solid_20 = 0x7f060976;
    public static final int miuix_color_deeporange_solid_30 = 0x7f060977;
    public static final int miuix_color_deeporange_solid_40 = 0x7f060978;
    public static final int miuix_color_deeporange_solid_50 = 0x7f060979;
    public static final int miuix_color_deeporange_solid_60 = 0x7f06097a;
    public static final int miuix_color_deeporange_solid_70 = 0x7f06097b;
    public static final int miuix_color_deeporange_solid_80 = 0x7f06097c;
    public static final int miuix_color_deeporange_solid_90 = 0x7f06097d;
    /**
     * A single dark and light pair under fg_common_state, with no levels or states beyond the
     * shade.
     */
    public static final int miuix_color_fg_common_state_dark = 0x7f06097e;
    public static final int miuix_color_fg_common_state_light = 0x7f06097f;
    /**
     * Green follows the 28-name dark and light layout, then ten solid steps.
     */
    public static final int miuix_color_green_dark_level1 = 0x7f060980;
    public static final int miuix_color_green_dark_level2 = 0x7f060981;
    public static final int miuix_color_green_dark_level3 = 0x7f060982;
    public static final int miuix_color_green_dark_primary_default = 0x7f060983;
    public static final int miuix_color_green_dark_primary_disable = 0x7f060984;
    public static final int miuix_color_green_dark_primary_hover = 0x7f060985;
    public static final int miuix_color_green_dark_primary_pressed = 0x7f060986;
    public static final int miuix_color_green_dark_secondary_default = 0x7f060987;
    public static final int miuix_color_green_dark_secondary_disable = 0x7f060988;
    public static final int miuix_color_green_dark_secondary_hover = 0x7f060989;
    public static final int miuix_color_green_dark_secondary_pressed = 0x7f06098a;
    public static final int miuix_color_green_dark_solid_level1 = 0x7f06098b;
    public static final int miuix_color_green_dark_solid_level2 = 0x7f06098c;
    public static final int miuix_color_green_dark_solid_level3 = 0x7f06098d;
    /**
     * Light green entries, parallel to the dark ones above.
     */
    public static final int miuix_color_green_light_level1 = 0x7f06098e;
    public static final int miuix_color_green_light_level2 = 0x7f06098f;
    public static final int miuix_color_green_light_level3 = 0x7f060990;
    public static final int miuix_color_green_light_primary_default = 0x7f060991;
    public static final int miuix_color_green_light_primary_disable = 0x7f060992;
    public static final int miuix_color_green_light_primary_hover = 0x7f060993;
    public static final int miuix_color_green_light_primary_pressed = 0x7f060994;
    public static final int miuix_color_green_light_secondary_default = 0x7f060995;
    public static final int miuix_color_green_light_secondary_disable = 0x7f060996;
    public static final int miuix_color_green_light_secondary_hover = 0x7f060997;
    public static final int miuix_color_green_light_secondary_pressed = 0x7f060998;
    public static final int miuix_color_green_light_solid_level1 = 0x7f060999;
    public static final int miuix_color_green_light_solid_level2 = 0x7f06099a;
    public static final int miuix_color_green_light_solid_level3 = 0x7f06099b;
    /**
     * Ten green solid steps, with 100 second because of string order.
     */
    public static final int miuix_color_green_solid_10 = 0x7f06099c;
    public static final int miuix_color_green_solid_100 = 0x7f06099d;
    public static final int miuix_color_green_solid_20 = 0x7f06099e;
    public static final int miuix_color_green_solid_30 = 0x7f06099f;
    public static final int miuix_color_green_solid_40 = 0x7f0609a0;
    public static final int miuix_color_green_solid_50 = 0x7f0609a1;
    public static final int miuix_color_green_solid_60 = 0x7f0609a2;
    public static final int miuix_color_green_solid_70 = 0x7f0609a3;
    public static final int miuix_color_green_solid_80 = 0x7f0609a4;
    public static final int miuix_color_green_solid_90 = 0x7f0609a5;
    /**
     * Grey uses the same 28-name layout as blue and green.
     */
    public static final int miuix_color_grey_dark_level1 = 0x7f0609a6;
    public static final int miuix_color_grey_dark_level2 = 0x7f0609a7;
    public static final int miuix_color_grey_dark_level3 = 0x7f0609a8;
    public static final int miuix_color_grey_dark_primary_default = 0x7f0609a9;
    public static final int miuix_color_grey_dark_primary_disable = 0x7f0609aa;
    public static final int miuix_color_grey_dark_primary_hover = 0x7f0609ab;
    public static final int miuix_color_grey_dark_primary_pressed = 0x7f0609ac;
    public static final int miuix_color_grey_dark_secondary_default = 0x7f0609ad;
    public static final int miuix_color_grey_dark_secondary_disable = 0x7f0609ae;
    public static final int miuix_color_grey_dark_secondary_hover = 0x7f0609af;
    public static final int miuix_color_grey_dark_secondary_pressed = 0x7f0609b0;
    public static final int miuix_color_grey_dark_solid_level1 = 0x7f0609b1;
    public static final int miuix_color_grey_dark_solid_level2 = 0x7f0609b2;
    public static final int miuix_color_grey_dark_solid_level3 = 0x7f0609b3;
    /**
     * Light grey entries, parallel to the dark ones above.
     */
    public static final int miuix_color_grey_light_level1 = 0x7f0609b4;
    public static final int miuix_color_grey_light_level2 = 0x7f0609b5;
    public static final int miuix_color_grey_light_level3 = 0x7f0609b6;
    public static final int miuix_color_grey_light_primary_default = 0x7f0609b7;
    public static final int miuix_color_grey_light_primary_disable = 0x7f0609b8;
    public static final int miuix_color_grey_light_primary_hover = 0x7f0609b9;
    public static final int miuix_color_grey_light_primary_pressed = 0x7f0609ba;
    public static final int miuix_color_grey_light_secondary_default = 0x7f0609bb;
    public static final int miuix_color_grey_light_secondary_disable = 0x7f0609bc;
    public static final int miuix_color_grey_light_secondary_hover = 0x7f0609bd;
    public static final int miuix_color_grey_light_secondary_pressed = 0x7f0609be;
    public static final int miuix_color_grey_light_solid_level1 = 0x7f0609bf;
    public static final int miuix_color_grey_light_solid_level2 = 0x7f0609c0;
    public static final int miuix_color_grey_light_solid_level3 = 0x7f0609c1;
    /**
     * Ten grey solid steps.
     */
    public static final int miuix_color_grey_solid_10 = 0x7f0609c2;
    public static final int miuix_color_grey_solid_100 = 0x7f0609c3;
    public static final int miuix_color_grey_solid_20 = 0x7f0609c4;
    public static final int miuix_color_grey_solid_30 = 0x7f0609c5;
    public static final int miuix_color_grey_solid_40 = 0x7f0609c6;
    public static final int miuix_color_grey_solid_50 = 0x7f0609c7;
    public static final int miuix_color_grey_solid_60 = 0x7f0609c8;
    public static final int miuix_color_grey_solid_70 = 0x7f0609c9;
    public static final int miuix_color_grey_solid_80 = 0x7f0609ca;
    public static final int miuix_color_grey_solid_90 = 0x7f0609cb;
    /**
     * Lemonyellow has only level1 per shade.
     */
    public static final int miuix_color_lemonyellow_dark_level1 = 0x7f0609cc;
    public static final int miuix_color_lemonyellow_light_level1 = 0x7f0609cd;
    /**
     * Light counterparts of the dark hovered and pressed masks listed earlier.
     */
    public static final int miuix_color_light_hovered_mask = 0x7f0609ce;
    public static final int miuix_color_light_pressed_mask = 0x7f0609cf;
    /**
     * Magenta has only level1 per shade.
     */
    public static final int miuix_color_magenta_dark_level1 = 0x7f0609d0;
    public static final int miuix_color_magenta_light_level1 = 0x7f0609d1;
    /**
     * Orange, as distinct from apricotorange and deep_orange, has the full 28-name layout and ten
     * solid steps.
     */
    public static final int miuix_color_orange_dark_level1 = 0x7f0609d2;
    public static final int miuix_color_orange_dark_level2 = 0x7f0609d3;
    public static final int miuix_color_orange_dark_level3 = 0x7f0609d4;
    public static final int miuix_color_orange_dark_primary_default = 0x7f0609d5;
    public static final int miuix_color_orange_dark_primary_disable = 0x7f0609d6;
    public static final int miuix_color_orange_dark_primary_hover = 0x7f0609d7;
    public static final int miuix_color_orange_dark_primary_pressed = 0x7f0609d8;
    public static final int miuix_color_orange_dark_secondary_default = 0x7f0609d9;
    public static final int miuix_color_orange_dark_secondary_disable = 0x7f0609da;
    public static final int miuix_color_orange_dark_secondary_hover = 0x7f0609db;
    public static final int miuix_color_orange_dark_secondary_pressed = 0x7f0609dc;
    public static final int miuix_color_orange_dark_solid_level1 = 0x7f0609dd;
    public static final int miuix_color_orange_dark_solid_level2 = 0x7f0609de;
    public static final int miuix_color_orange_dark_solid_level3 = 0x7f0609df;
    /**
     * Light orange entries, parallel to the dark ones above.
     */
    public static final int miuix_color_orange_light_level1 = 0x7f0609e0;
    public static final int miuix_color_orange_light_level2 = 0x7f0609e1;
    public static final int miuix_color_orange_light_level3 = 0x7f0609e2;
    public static final int miuix_color_orange_light_primary_default = 0x7f0609e3;
    public static final int miuix_color_orange_light_primary_disable = 0x7f0609e4;
    public static final int miuix_color_orange_light_primary_hover = 0x7f0609e5;
    public static final int miuix_color_orange_light_primary_pressed = 0x7f0609e6;
    public static final int miuix_color_orange_light_secondary_default = 0x7f0609e7;
    public static final int miuix_color_orange_light_secondary_disable = 0x7f0609e8;
    public static final int miuix_color_orange_light_secondary_hover = 0x7f0609e9;
    public static final int miuix_color_orange_light_secondary_pressed = 0x7f0609ea;
    public static final int miuix_color_orange_light_solid_level1 = 0x7f0609eb;
    public static final int miuix_color_orange_light_solid_level2 = 0x7f0609ec;
    public static final int miuix_color_orange_light_solid_level3 = 0x7f0609ed;
    /**
     * Ten orange solid steps.
     */
    public static final int miuix_color_orange_solid_10 = 0x7f0609ee;
    public static final int miuix_color_orange_solid_100 = 0x7f0609ef;
    public static final int miuix_color_orange_solid_20 = 0x7f0609f0;
    public static final int miuix_color_orange_solid_30 = 0x7f0609f1;
    public static final int miuix_color_orange_solid_40 = 0x7f0609f2;
    public static final int miuix_color_orange_solid_50 = 0x7f0609f3;
    public static final int miuix_color_orange_solid_60 = 0x7f0609f4;
    public static final int miuix_color_orange_solid_70 = 0x7f0609f5;
    public static final int miuix_color_orange_solid_80 = 0x7f0609f6;
    public static final int miuix_color_orange_solid_90 = 0x7f0609f7;
    /**
     * Pure black and pure white have no dark or light split. Code that picks names by theme suffix
     * must treat them separately.
     */
    public static final int miuix_color_pure_black = 0x7f0609f8;
    public static final int miuix_color_pure_white = 0x7f0609f9;
    /**
     * Purple comes after pure_ entries because 'e' sorts before 'p'. It has the full 28-name
     * layout and ten solid steps.
     */
    public static final int miuix_color_purple_dark_level1 = 0x7f0609fa;
    public static final int miuix_color_purple_dark_level2 = 0x7f0609fb;
    public static final int miuix_color_purple_dark_level3 = 0x7f0609fc;
    public static final int miuix_color_purple_dark_primary_default = 0x7f0609fd;
    public static final int miuix_color_purple_dark_primary_disable = 0x7f0609fe;
    public static final int miuix_color_purple_dark_primary_hover = 0x7f0609ff;
    public static final int miuix_color_purple_dark_primary_pressed = 0x7f060a00;
    public static final int miuix_color_purple_dark_secondary_default = 0x7f060a01;
    public static final int miuix_color_purple_dark_secondary_disable = 0x7f060a02;
    public static final int miuix_color_purple_dark_secondary_hover = 0x7f060a03;
    public static final int miuix_color_purple_dark_secondary_pressed = 0x7f060a04;
    public static final int miuix_color_purple_dark_solid_level1 = 0x7f060a05;
    public static final int miuix_color_purple_dark_solid_level2 = 0x7f060a06;
    public static final int miuix_color_purple_dark_solid_level3 = 0x7f060a07;
    /**
     * Light purple entries, parallel to the dark ones above.
     */
    public static final int miuix_color_purple_light_level1 = 0x7f060a08;
    public static final int miuix_color_purple_light_level2 = 0x7f060a09;
    public static final int miuix_color_purple_light_level3 = 0x7f060a0a;
    public static final int miuix_color_purple_light_primary_default = 0x7f060a0b;
    public static final int miuix_color_purple_light_primary_disable = 0x7f060a0c;
    public static final int miuix_color_purple_light_primary_hover = 0x7f060a0d;
    public static final int miuix_color_purple_light_primary_pressed = 0x7f060a0e;
    public static final int miuix_color_purple_light_secondary_default = 0x7f060a0f;
    public static final int miuix_color_purple_light_secondary_disable = 0x7f060a10;
    public static final int miuix_color_purple_light_secondary_hover = 0x7f060a11;
    public static final int miuix_color_purple_light_secondary_pressed = 0x7f060a12;
    public static final int miuix_color_purple_light_solid_level1 = 0x7f060a13;
    public static final int miuix_color_purple_light_solid_level2 = 0x7f060a14;
    public static final int miuix_color_purple_light_solid_level3 = 0x7f060a15;
    /**
     * Ten purple solid steps.
     */
    public static final int miuix_color_purple_solid_10 = 0x7f060a16;
    public static final int miuix_color_purple_solid_100 = 0x7f060a17;
    public static final int miuix_color_purple_solid_20 = 0x7f060a18;
    public static final int miuix_color_purple_solid_30 = 0x7f060a19;
    public static final int miuix_color_purple_solid_40 = 0x7f060a1a;
    public static final int miuix_color_purple_solid_50 = 0x7f060a1b;
    public static final int miuix_color_purple_solid_60 = 0x7f060a1c;
    public static final int miuix_color_purple_solid_70 = 0x7f060a1d;
    public static final int miuix_color_purple_solid_80 = 0x7f060a1e;
    public static final int miuix_color_purple_solid_90 = 0x7f060a1f;
    /**
     * Red has the full 28-name layout, separate from deep_red, and ten solid steps of its own.
     */
    public static final int miuix_color_red_dark_level1 = 0x7f060a20;
    public static final int miuix_color_red_dark_level2 = 0x7f060a21;
    public static final int miuix_color_red_dark_level3 = 0x7f060a22;
    public static final int miuix_color_red_dark_primary_default = 0x7f060a23;
    public static final int miuix_color_red_dark_primary_disable = 0x7f060a24;
    public static final int miuix_color_red_dark_primary_hover = 0x7f060a25;
    public static final int miuix_color_red_dark_primary_pressed = 0x7f060a26;
    public static final int miuix_color_red_dark_secondary_default = 0x7f060a27;
    public static final int miuix_color_red_dark_secondary_disable = 0x7f060a28;
    public static final int miuix_color_red_dark_secondary_hover = 0x7f060a29;
    public static final int miuix_color_red_dark_secondary_pressed = 0x7f060a2a;
    public static final int miuix_color_red_dark_solid_level1 = 0x7f060a2b;
    public static final int miuix_color_red_dark_solid_level2 = 0x7f060a2c;
    public static final int miuix_color_red_dark_solid_level3 = 0x7f060a2d;
    /**
     * Light red entries, parallel to the dark ones above.
     */
    public static final int miuix_color_red_light_level1 = 0x7f060a2e;
    public static final int miuix_color_red_light_level2 = 0x7f060a2f;
    public static final int miuix_color_red_light_level3 = 0x7f060a30;
    public static final int miuix_color_red_light_primary_default = 0x7f060a31;
    public static final int miuix_color_red_light_primary_disable = 0x7f060a32;
    public static final int miuix_color_red_light_primary_hover = 0x7f060a33;
    public static final int miuix_color_red_light_primary_pressed = 0x7f060a34;
    public static final int miuix_color_red_light_secondary_default = 0x7f060a35;
    public static final int miuix_color_red_light_secondary_disable = 0x7f060a36;
    public static final int miuix_color_red_light_secondary_hover = 0x7f060a37;
    public static final int miuix_color_red_light_secondary_pressed = 0x7f060a38;
    public static final int miuix_color_red_light_solid_level1 = 0x7f060a39;
    public static final int miuix_color_red_light_solid_level2 = 0x7f060a3a;
    public static final int miuix_color_red_light_solid_level3 = 0x7f060a3b;
    /**
     * Ten red solid steps.
     */
    public static final int miuix_color_red_solid_10 = 0x7f060a3c;
    public static final int miuix_color_red_solid_100 = 0x7f060a3d;
    public static final int miuix_color_red_solid_20 = 0x7f060a3e;
    public static final int miuix_color_red_solid_30 = 0x7f060a3f;
    public static final int miuix_color_red_solid_40 = 0x7f060a40;
    public static final int miuix_color_red_solid_50 = 0x7f060a41;
    public static final int miuix_color_red_solid_60 = 0x7f060a42;
    public static final int miuix_color_red_solid_70 = 0x7f060a43;
    public static final int miuix_color_red_solid_80 = 0x7f060a44;
    public static final int miuix_color_red_solid_90 = 0x7f060a45;
    /**
     * Skyblue has only level1 per shade.
     */
    public static final int miuix_color_skyblue_dark_level1 = 0x7f060a46;
    public static final int miuix_color_skyblue_light_level1 = 0x7f060a47;
    /**
     * Teal has only the ten solid steps: no dark or light level, primary, secondary or solid_level
     * names exist for it here.
     */
    public static final int miuix_color_teal_solid_10 = 0x7f060a48;
    public static final int miuix_color_teal_solid_100 = 0x7f060a49;
    public static final int miuix_color_teal_solid_20 = 0x7f060a4a;
    public static final int miuix_color_teal_solid_30 = 0x7f060a4b;
    public static final int miuix_color_teal_solid_40 = 0x7f060a4c;
    public static final int miuix_color_teal_solid_50 = 0x7f060a4d;
    public static final int miuix_color_teal_solid_60 = 0x7f060a4e;
    public static final int miuix_color_teal_solid_70 = 0x7f060a4f;
    public static final int miuix_color_teal_solid_80 = 0x7f060a50;
    public static final int miuix_color_teal_solid_90 = 0x7f060a51;
    /**
     * A single transparent entry, with no shade variant.
     */
    public static final int miuix_color_transparent = 0x7f060a52;
    /**
     * Turquoise and violet have only level1 per shade.
     */
    public static final int miuix_color_turquoise_dark_level1 = 0x7f060a53;
    public static final int miuix_color_turquoise_light_level1 = 0x7f060a54;
    public static final int miuix_color_violet_dark_level1 = 0x7f060a55;
    public static final int miuix_color_violet_light_level1 = 0x7f060a56;
    /**
     * White levels are 1, 10, 1_1, 2, 3, 3_1, 3_2, 4 to 9 and 9_1, fourteen names. Compared with
     * black, white has 3_2 and 9_1 but no 4_1, 6_1 or 6_2.
     */
    public static final int miuix_color_white_level1 = 0x7f060a57;
    public static final int miuix_color_white_level10 = 0x7f060a58;
    public static final int miuix_color_white_level1_1 = 0x7f060a59;
    public static final int miuix_color_white_level2 = 0x7f060a5a;
    public static final int miuix_color_white_level3 = 0x7f060a5b;
    public static final int miuix_color_white_level3_1 = 0x7f060a5c;
    /**
     * Here the values jump from 0x7f060a5d to 0x7f060a5f. Another case where adjacent names do not
     * get adjacent ids.
     */
    public static final int miuix_color_white_level3_2 = 0x7f060a5d;
    public static final int miuix_color_white_level4 = 0x7f060a5f;
    public static final int miuix_color_white_level5 = 0x7f060a60;
    public static final int miuix_color_white_level6 = 0x7f060a61;
    public static final int miuix_color_white_level7 = 0x7f060a62;
    public static final int miuix_color_white_level8 = 0x7f060a63;
    public static final int miuix_color_white_level9 = 0x7f060a64;
    public static final int miuix_color_white_level9_1 = 0x7f060a65;
    /**
     * White solid steps are 10, 100, 20, 25 and then 30 to 90, eleven in all. Step 25 appears only
     * in this family.
     */
    public static final int miuix_color_white_solid_10 = 0x7f060a66;
    public static final int miuix_color_white_solid_100 = 0x7f060a67;
    public static final int miuix_color_white_solid_20 = 0x7f060a68;
    public static final int miuix_color_white_solid_25 = 0x7f060a69;
    public static final int miuix_color_white_solid_30 = 0x7f060a6a;
    public static final int miuix_color_white_solid_40 = 0x7f060a6b;
    public static final int miuix_color_white_solid_50 = 0x7f060a6c;
    public static final int miuix_color_white_solid_60 = 0x7f060a6d;
    public static final int miuix_color_white_solid_70 = 0x7f060a6e;
    public static final int miuix_color_white_solid_80 = 0x7f060a6f;
    public static final int miuix_color_white_solid_90 = 0x7f060a70;
    /**
     * Yellow has the full 28-name dark and light layout, then ten solid steps, closing the
     * miuix_color block.
     */
    public static final int miuix_color_yellow_dark_level1 = 0x7f060a71;
    public static final int miuix_color_yellow_dark_level2 = 0x7f060a72;
    public static final int miuix_color_yellow_dark_level3 = 0x7f060a73;
    public static final int miuix_color_yellow_dark_primary_default = 0x7f060a74;
    public static final int miuix_color_yellow_dark_primary_disable = 0x7f060a75;
    public static final int miuix_color_yellow_dark_primary_hover = 0x7f060a76;
    public static final int miuix_color_yellow_dark_primary_pressed = 0x7f060a77;
    public static final int miuix_color_yellow_dark_secondary_default = 0x7f060a78;
    public static final int miuix_color_yellow_dark_secondary_disable = 0x7f060a79;
    public static final int miuix_color_yellow_dark_secondary_hover = 0x7f060a7a;
    public static final int miuix_color_yellow_dark_secondary_pressed = 0x7f060a7b;
    public static final int miuix_color_yellow_dark_solid_level1 = 0x7f060a7c;
    public static final int miuix_color_yellow_dark_solid_level2 = 0x7f060a7d;
    public static final int miuix_color_yellow_dark_solid_level3 = 0x7f060a7e;
    /**
     * Light yellow entries, parallel to the dark ones above.
     */
    public static final int miuix_color_yellow_light_level1 = 0x7f060a7f;
    public static final int miuix_color_yellow_light_level2 = 0x7f060a80;
    public static final int miuix_color_yellow_light_level3 = 0x7f060a81;
    public static final int miuix_color_yellow_light_primary_default = 0x7f060a82;
    public static final int miuix_color_yellow_light_primary_disable = 0x7f060a83;
    public static final int miuix_color_yellow_light_primary_hover = 0x7f060a84;
    public static final int miuix_color_yellow_light_primary_pressed = 0x7f060a85;
    public static final int miuix_color_yellow_light_secondary_default = 0x7f060a86;
    public static final int miuix_color_yellow_light_secondary_disable = 0x7f060a87;
    public static final int miuix_color_yellow_light_secondary_hover = 0x7f060a88;
    public static final int miuix_color_yellow_light_secondary_pressed = 0x7f060a89;
    public static final int miuix_color_yellow_light_solid_level1 = 0x7f060a8a;
    public static final int miuix_color_yellow_light_solid_level2 = 0x7f060a8b;
    public static final int miuix_color_yellow_light_solid_level3 = 0x7f060a8c;
    /**
     * Ten yellow solid steps; the last value in this family, 0x7f060a96, is followed by a jump to
     * 0x7f060aa1.
     */
    public static final int miuix_color_yellow_solid_10 = 0x7f060a8d;
    public static final int miuix_color_yellow_solid_100 = 0x7f060a8e;
    public static final int miuix_color_yellow_solid_20 = 0x7f060a8f;
    public static final int miuix_color_yellow_solid_30 = 0x7f060a90;
    public static final int miuix_color_yellow_solid_40 = 0x7f060a91;
    public static final int miuix_color_yellow_solid_50 = 0x7f060a92;
    public static final int miuix_color_yellow_solid_60 = 0x7f060a93;
    public static final int miuix_color_yellow_solid_70 = 0x7f060a94;
    public static final int miuix_color_yellow_solid_80 = 0x7f060a95;
    public static final int miuix_color_yellow_solid_90 = 0x7f060a96;
    /**
     * The miuix_default_color entries name colors by role (caution, error, container, surface,
     * outline, primary, secondary, tertiary, mask and on_ pairs) rather than by hue. Each role
     * here comes as a dark and light pair.
     */
    public static final int miuix_default_color_caution_container_dark = 0x7f060aa1;
    public static final int miuix_default_color_caution_container_light = 0x7f060aa2;
    public static final int miuix_default_color_caution_dark = 0x7f060aa3;
    public static final int miuix_default_color_caution_light = 0x7f060aa4;
    public static final int miuix_default_color_container_list_dark = 0x7f060aa5;
    public static final int miuix_default_color_container_list_light = 0x7f060aa6;
    public static final int miuix_default_color_container_list_solid_dark = 0x7f060aa7;
    public static final int miuix_default_color_container_list_solid_light = 0x7f060aa8;
    public static final int miuix_default_color_container_notice_bar_dark = 0x7f060aa9;
    public static final int miuix_default_color_container_notice_bar_light = 0x7f060aaa;
    public static final int miuix_default_color_error_container_dark = 0x7f060aab;
    public static final int miuix_default_color_error_container_light = 0x7f060aac;
    public static final int miuix_default_color_error_dark = 0x7f060aad;
    public static final int miuix_default_color_error_light = 0x7f060aae;
    /**
     * Mask and mask_menu are separate roles, each with its own dark and light entry.
     */
    public static final int miuix_default_color_mask_dark = 0x7f060aaf;
    public static final int miuix_default_color_mask_light = 0x7f060ab0;
    public static final int miuix_default_color_mask_menu_dark = 0x7f060ab1;
    public static final int miuix_default_color_mask_menu_light = 0x7f060ab2;
    /**
     * Each on_ name pairs with a role of the same word (caution, error, primary, secondary,
     * surface, tertiary), again in dark and light.
     */
    public static final int miuix_default_color_on_caution_dark = 0x7f060ab3;
    public static final int miuix_default_color_on_caution_light = 0x7f060ab4;
    public static final int miuix_default_color_on_error_dark = 0x7f060ab5;
    public static final int miuix_default_color_on_error_light = 0x7f060ab6;
    public static final int miuix_default_color_on_primary_dark = 0x7f060ab7;
    public static final int miuix_default_color_on_primary_light = 0x7f060ab8;
    public static final int miuix_default_color_on_secondary_dark = 0x7f060ab9;
    public static final int miuix_default_color_on_secondary_light = 0x7f060aba;
    /**
     * The on_surface pair is split: on_surface_dark is followed by the empty_state entries before
     * on_surface_light. "dark" < "empty_state" < "light" in character order, so a pair cannot be
     * found by looking at the next field.
     */
    public static final int miuix_default_color_on_surface_dark = 0x7f060abb;
    public static final int miuix_default_color_on_surface_empty_state_dark = 0x7f060abc;
    public static final int miuix_default_color_on_surface_empty_state_light = 0x7f060abd;
    public static final int miuix_default_color_on_surface_light = 0x7f060abe;
    /**
     * Octonary, quaternary, secondary and tertiary variants of on_surface sort by name, not by
     * rank. Their list order says nothing about their order of emphasis.
     */
    public static final int miuix_default_color_on_surface_octonary_dark = 0x7f060abf;
    public static final int miuix_default_color_on_surface_octonary_light = 0x7f060ac0;
    public static final int miuix_default_color_on_surface_quaternary_dark = 0x7f060ac1;
    public static final int miuix_default_color_on_surface_quaternary_light = 0x7f060ac2;
    public static final int miuix_default_color_on_surface_secondary_dark = 0x7f060ac3;
    public static final int miuix_default_color_on_surface_secondary_light = 0x7f060ac4;
    public static final int miuix_default_color_on_surface_tertiary_dark = 0x7f060ac5;
    public static final int miuix_default_color_on_surface_tertiary_light = 0x7f060ac6;
    public static final int miuix_default_color_on_tertiary_dark = 0x7f060ac7;
    public static final int miuix_default_color_on_tertiary_light = 0x7f060ac8;
    /**
     * Outline has one dark and light pair.
     */
    public static final int miuix_default_color_outline_dark = 0x7f060ac9;
    public static final int miuix_default_color_outline_light = 0x7f060aca;
    public static final int miuix_default_color_primary_dark = 0x7f060acb;
    public static final int miuix_default_color_primary_light = 0x7f060acc;
    public static final int miuix_default_color_secondary_dark = 0x7f060acd;
    public static final int miuix_default_color_secondary_light = 0x7f060ace;
    /**
     * The surface_container pair is split in the same way: the high entries sort between its dark
     * and light names.
     */
    public static final int miuix_default_color_surface_container_dark = 0x7f060acf;
    public static final int miuix_default_color_surface_container_high_dark = 0x7f060ad0;
    public static final int miuix_default_color_surface_container_high_light = 0x7f060ad1;
    public static final int miuix_default_color_surface_container_light = 0x7f060ad2;
    /**
     * List and list_solid containers exist under both container_ and surface_container_ prefixes.
     * These are four separate pairs with distinct ids.
     */
    public static final int miuix_default_color_surface_container_list_dark = 0x7f060ad3;
    public static final int miuix_default_color_surface_container_list_light = 0x7f060ad4;
    public static final int miuix_default_color_surface_container_list_solid_dark = 0x7f060ad5;
    public static final int miuix_default_color_surface_container_list_solid_light = 0x7f060ad6;
    public static final int miuix_default_color_surface_container_low_dark = 0x7f060ad7;
    public static final int miuix_default_color_surface_container_low_light = 0x7f060ad8;
    public static final int miuix_default_color_surface_container_medium_dark = 0x7f060ad9;
    public static final int miuix_default_color_surface_container_medium_light = 0x7f060ada;
    /**
     * The plain surface pair is split by the high and highest entries. surface_dark and
     * surface_light are twelve fields apart.
     */
    public static final int miuix_default_color_surface_dark = 0x7f060adb;
    public static final int miuix_default_color_surface_high_dark = 0x7f060adc;
    public static final int miuix_default_color_surface_high_light = 0x7f060add;
    public static final int miuix_default_color_surface_highest_dark = 0x7f060ade;
    public static final int miuix_default_color_surface_highest_light = 0x7f060adf;
    public static final int miuix_default_color_surface_light = 0x7f060ae0;
    public static final int miuix_default_color_surface_low_dark = 0x7f060ae1;
    public static final int miuix_default_color_surface_low_light = 0x7f060ae2;
    public static final int miuix_default_color_surface_medium_dark = 0x7f060ae3;
    public static final int miuix_default_color_surface_medium_light = 0x7f060ae4;
    /**
     * The notice_bar and popwindow surfaces each have their own pair, separate from the
     * container_notice_bar pair listed earlier.
     */
    public static final int miuix_default_color_surface_notice_bar_dark = 0x7f060ae5;
    public static final int miuix_default_color_surface_notice_bar_light = 0x7f060ae6;
    public static final int miuix_default_color_surface_popwindow_dark = 0x7f060ae7;
    public static final int miuix_default_color_surface_popwindow_light = 0x7f060ae8;
    public static final int miuix_default_color_tertiary_dark = 0x7f060ae9;
    public static final int miuix_default_color_tertiary_light = 0x7f060aea;
    /**
     * The miuix_folme entries are tint colors. Blink has one entry with no shade. Hover and touch
     * each have an unsuffixed entry plus dark and light variants.
     */
    public static final int miuix_folme_color_blink_tint = 0x7f060aeb;
    public static final int miuix_folme_color_hover_tint = 0x7f060aec;
    public static final int miuix_folme_color_hover_tint_dark = 0x7f060aed;
    public static final int miuix_folme_color_hover_tint_light = 0x7f060aee;
    public static final int miuix_folme_color_touch_tint = 0x7f060aef;
    public static final int miuix_folme_color_touch_tint_dark = 0x7f060af0;
    /**
     * The touch tints add p1 to p3 variants for each shade, so touch has seven names in all
     * against three for hover.
     */
    public static final int miuix_folme_color_touch_tint_dark_p1 = 0x7f060af1;
    public static final int miuix_folme_color_touch_tint_dark_p2 = 0x7f060af2;
    public static final int miuix_folme_color_touch_tint_dark_p3 = 0x7f060af3;
    public static final int miuix_folme_color_touch_tint_light = 0x7f060af4;
    public static final int miuix_folme_color_touch_tint_light_p1 = 0x7f060af5;
    public static final int miuix_folme_color_touch_tint_light_p2 = 0x7f060af6;
    public static final int miuix_folme_color_touch_tint_light_p3 = 0x7f060af7;
    /**
     * The notification entries follow the miuix ones in name order. Their values lie above the
     * folme block and are not adjacent to each other.
     */
    public static final int notification_action_color_filter = 0x7f060c0e;
    public static final int notification_icon_bg_color = 0x7f060c11;

    /**
     * Private so that no instance can be created; the class is used only through its static
     * fields.
     */
    private R$color() {}
}
