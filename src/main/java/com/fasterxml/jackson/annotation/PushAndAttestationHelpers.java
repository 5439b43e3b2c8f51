package com.fasterxml.jackson.annotation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.common3.CommonUtils;
import app.logging2.SearchMoreHelper;
import app.util.ImageUtil;

import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.picker.repository.response.HomeTrackInfo;
import com.mi.globalminusscreen.picker.repository.response.Tags;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The push client's debug switch, region and version code, an installed-package test, the search-more
 * template types, and the attestation channel's key and cipher steps (DrasatiaUtils, SessionManager, AppHelper,
 * ListenerAdapter).
 */
public final class PushAndAttestationHelpers {

    /** The push debug mode: null until MaintenanceTask kind 0 reads it, once. */
    public static Boolean pushDebugMode;

    /**
     * The search-more template types ("search_more-<package>-app"): SearchMoreHelper's array under the name the
     * sesame search reaches it by (the types SearchMore keeps and the shortcut queries leave out).
     */
    public static final String[] searchMoreTemplateTypes = SearchMoreHelper.searchMoreAppNames;

    private PushAndAttestationHelpers() {
    }

    /** Whether the push client logs its debug lines; false while the mode is not read yet. */
    public static boolean isPushDebugLogOn() {
        return Boolean.TRUE.equals(pushDebugMode);
    }

    /**
     * Whether this user is in a push's sample (the push id, and the sample_seed and sample_rate the server
     * sends). No sampling rule is shown, so every user counts as a hit, as the callers count a push that
     * carries no sampling fields ("server is not ready").
     */
    public static boolean isInPushSample(Context context, String pushId, String seed, String rate) {
        return true;
    }

    /**
     * The search result report (action 1 shown, 2 clicked; type 1 local app, 2 online app, 3 settings,
     * 4 file, 5 gallery). No event name for it is shown: a stand-in for the analytics event, records nothing.
     */
    public static void reportSearchResult(int action, int type) {
    }

    /**
     * The app card exposure report for the listed apps (1 themes, 2 video, 3 music, 4 games; SearchResultUpdater).
     * No event name for it is shown: a stand-in for the analytics event, records nothing.
     */
    public static void reportAppCardExposure(int type) {
    }

    /**
     * The device's region, sent with the token and used in the region's topic name: the system's
     * region, else the default locale's country.
     */
    public static String getRegion() {
        return ImageUtil.getSystemPropertyOrDefault("ro.miui.region", Locale.getDefault().getCountry());
    }

    /** The app's own version code, -1 when the package can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** The region the remote config request sends as miui_region (the push client's region, getRegion). */
    public static String getRemoteConfigRegion() {
        return getRegion();
    }

    /** The version code the remote config request sends (RemoteConfigManager's form of getVersionCode). */
    public static int getRemoteConfigVersionCode(Context context) {
        return getVersionCode(context);
    }

    /** The version code the remote config request sends (RemoteConfigBase's form of getVersionCode). */
    public static int f(Context context) {
        return getVersionCode(context);
    }

    /** The app's own package name, sent as the remote config request's pkg. */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The launcher package sent as the remote config request's launcher_pkg; null when no known launcher is there. */
    public static String getLauncherPackage(Context context) {
        return CommonUtils.getLauncherPackage(context);
    }

    /** Whether the package is installed (the finder's request counts local apps with it). */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A widget's track info for its events: the alias and tags the widget hands in, each one that
     * is empty taken from the picker's cache by the widget's name (as AnalyticsTracker does).
     * Never null.
     */
    public static HomeTrackInfo getWidgetTrackInfo(String widgetName, String alias, List<Tags> tags) {
        HomeTrackInfo info = new HomeTrackInfo();
        info.widgetName = widgetName;
        info.alias = alias;
        info.tags = tags;
        if (TextUtils.isEmpty(alias) || tags == null || tags.isEmpty()) {
            HomeTrackInfo cached = PickerDataManager.getInstance().getHomeTrackInfoByName(widgetName);
            if (cached != null) {
                if (TextUtils.isEmpty(alias)) {
                    info.alias = cached.alias;
                }
                if (tags == null || tags.isEmpty()) {
                    info.tags = cached.tags;
                }
                info.expId = cached.expId;
            }
        }
        return info;
    }

    /** Base64 text as the channel sends it: the url-safe alphabet or the standard one, padded or not. */
    private static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text.replace('-', '+').replace('_', '/'));
    }

    /** A secure-channel public key of the attestation payload (X.509-encoded EC key in base64). */
    public static ECPublicKey b(String publicKey) throws GeneralSecurityException {
        return (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(decode(publicKey)));
    }

    /** The session key: the ECDH secret of this session's private key and the server's public key (AES key bytes). */
    public static byte[] e(ECPrivateKey privateKey, ECPublicKey publicKey) throws GeneralSecurityException {
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(privateKey);
        agreement.doPhase(publicKey, true);
        return agreement.generateSecret();
    }

    /** Decrypts data_bytes with the session key: a 12-byte IV, then AES/GCM cipher text, as encryptPayload writes it. */
    public static String a(byte[] key, byte[] ivWithCipher) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, ivWithCipher, 0, 12));
        byte[] plain = cipher.doFinal(ivWithCipher, 12, ivWithCipher.length - 12);
        return new String(plain, StandardCharsets.UTF_8);
    }

    /** The SHA-256 digest of the payload. */
    public static byte[] f(byte[] payload) throws java.security.NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-256").digest(payload);
    }

    /**
     * The attestation key of the response's certificate chain: the leaf certificate (index 0) is
     * checked against the intermediate's (index 1) key and its validity dates, and its EC key returned.
     */
    public static ECPublicKey c(String intermediate, String leaf) throws GeneralSecurityException {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        X509Certificate issuer = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(decode(intermediate)));
        X509Certificate certificate = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(decode(leaf)));
        certificate.verify(issuer.getPublicKey());
        certificate.checkValidity();
        return (ECPublicKey) certificate.getPublicKey();
    }
}
