/*
 * Holds constant int resource IDs for drawable resources, one per field. Each field name matches a
 * file-type icon name. The values are for APIs such as Context.getDrawable or
 * ImageView.setImageResource, which resolve them against the app's resources. The numbers only
 * identify resources, so code should pass them as they are and not derive one from another.
 */
package miuix.fileicon;

public final class R$drawable {
    public static final int file_icon_3gpp = 2131231768;
    public static final int file_icon_aac = 2131231769;
    public static final int file_icon_amr = 2131231770;
    public static final int file_icon_ape = 2131231771;
    public static final int file_icon_apk = 2131231772;
    public static final int file_icon_audio = 2131231773;
    public static final int file_icon_default = 2131231774;
    public static final int file_icon_doc = 2131231775;
    public static final int file_icon_dps = 2131231776;
    public static final int file_icon_dpt = 2131231777;
    public static final int file_icon_et = 2131231778;
    public static final int file_icon_ett = 2131231779;
    public static final int file_icon_exe = 2131231780;
    public static final int file_icon_flac = 2131231781;
    public static final int file_icon_html = 2131231782;
    public static final int file_icon_m4a = 2131231783;
    public static final int file_icon_md = 2131231784;
    public static final int file_icon_mid = 2131231785;
    public static final int file_icon_more = 2131231786;
    public static final int file_icon_mp3 = 2131231787;
    public static final int file_icon_ogg = 2131231788;
    public static final int file_icon_pdf = 2131231789;
    public static final int file_icon_picture = 2131231790;
    public static final int file_icon_pps = 2131231791;
    public static final int file_icon_ppt = 2131231792;
    public static final int file_icon_psd = 2131231793;
    public static final int file_icon_theme = 2131231794;
    public static final int file_icon_txt = 2131231795;
    public static final int file_icon_vcf = 2131231796;
    public static final int file_icon_video = 2131231797;
    public static final int file_icon_wav = 2131231798;
    public static final int file_icon_wma = 2131231799;
    public static final int file_icon_wps = 2131231800;
    public static final int file_icon_wpt = 2131231801;
    public static final int file_icon_xls = 2131231802;
    public static final int file_icon_xml = 2131231803;
    public static final int file_icon_zip = 2131231804;

    /**
     * The private constructor stops instantiation, so the class only serves as a holder for the
     * constants.
     */
    private R$drawable() {}
}
