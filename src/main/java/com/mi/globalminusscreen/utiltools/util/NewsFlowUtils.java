/*
 * Handles the cryptography around news-flow requests. It decrypts JSON responses with an AES key
 * loaded from native constants, and it encrypts client info with either the anonymous id or the
 * advertising id, depending on privacy consent. It also generates random hex strings. Both keys
 * are read once in the static initializer and shared by the static methods, while a lazily built
 * singleton holds the application context.
 */
package com.mi.globalminusscreen.utiltools.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.nativelib.NativeConstant;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util.ImageUtil;
import app.util4.AnonymousId;
import util.AppLog;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.kotlin.reflect.LogShortcuts;
import com.mi.globalminusscreen.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewsFlowUtils {
    /**
     * AES key for response decryption; its byte length must be a valid AES key size, or cipher
     * init throws InvalidKeyException, which decryptResponse catches.
     */
    public static final String nfKey;
    public static final String uuidKey;
    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a partly
     * built instance.
     */
    public static volatile NewsFlowUtils instance;
    /**
     * Holds the application context rather than the caller's, so the singleton doesn't keep an
     * activity alive.
     */
    public Context context;

    static {
        // Runs once at class load; both key strings come from native constants and stay fixed
        // afterwards.
        NativeConstant nativeConstant = NativeConstant.INSTANCE;
        uuidKey = nativeConstant.getBrsKs();
        nfKey = nativeConstant.getNfKs();
    }

    /**
     * Expects an object with "head" holding "time" and "data" holding Base64 text. Returns the
     * plaintext, or null for empty input or for any caught JSON or cipher failure.
     */
    public static String decryptResponse(String resAESInfo) {
        MethodRecorder.i(13366);
        if (TextUtils.isEmpty(resAESInfo)) {
            MethodRecorder.o(13366);
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(resAESInfo);
            JSONObject header = (JSONObject) jsonObject.get("head");
            String content = jsonObject.getString("data");
            // AES-CBC needs a 16-byte IV, so the time text must be 13 single-byte characters
            // before "000" is added. Any other length makes init throw
            // InvalidAlgorithmParameterException, which is caught, and the method returns null.
            String ts = header.getString("time") + "000";
            SecretKeySpec skeySpec = new SecretKeySpec(nfKey.getBytes(), "AES");
            final IvParameterSpec iv = new IvParameterSpec(ts.getBytes());
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // The data field is Base64-decoded before decryption, and doFinal strips the PKCS5
            // padding; a wrong key or IV usually surfaces as BadPaddingException.
            final byte[] decrypted = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
            if (AppLog.isDebugEnabled()) {
                LogShortcuts.t("Widget-NewsFlowUtils - MSN - HttpMonitorInterceptor", new String(decrypted));
            }
            final String strDecrypted = new String(decrypted);
            MethodRecorder.o(13366);
            return strDecrypted;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, so the recorder is still closed before null is
        // returned.
        MethodRecorder.o(13366);
        return null;
    }

    /**
     * Returns the anonymous id held by the AnonymousId singleton field, with no lookup or caching
     * here.
     */
    public static String getUuid() {
        MethodRecorder.i(13370);
        AnonymousId holder = AnonymousId.instance;
        MethodRecorder.i(15420);
        String anonymousId = holder.anonymousId;
        MethodRecorder.o(15420);
        MethodRecorder.o(13370);
        return anonymousId;
    }

    /**
     * Passes the anonymous id as the first argument of ImageUtil.aesEncrypt, along with the Brs
     * key string. That string is re-read from NativeConstant on each call rather than taken from
     * uuidKey.
     */
    public static String encryptWithBrsKey(String text) {
        MethodRecorder.i(13368);
        String e = ImageUtil.aesEncrypt(getUuid(), NativeConstant.INSTANCE.getBrsKs(), text);
        MethodRecorder.o(13368);
        return e;
    }

    /**
     * Same as encryptWithBrsKey, but with the caller's string as the first argument.
     */
    public static String encryptWithKey(String key, String text) {
        MethodRecorder.i(13367);
        String e = ImageUtil.aesEncrypt(key, NativeConstant.INSTANCE.getBrsKs(), text);
        MethodRecorder.o(13367);
        return e;
    }

    public static String getClientInfo(Context context, String strTemplate) {
        MethodRecorder.i(13369);
        String clientInfo;
        // Falls back to the anonymous id whenever the privacy flow is still pending or
        // personalized service is refused; the advertising id is used only when both checks pass.
        if (PrivacyConsent.needsPrivacyFlow() || !PrivacyConsent.isPersonalizedServiceAllowed(context)) {
            AppLog.debug("Widget-NewsFlowUtils", "client_info：u");
            clientInfo = encryptWithBrsKey(strTemplate);
        } else {
            AppLog.debug("Widget-NewsFlowUtils", "client_info：g");
            clientInfo = encryptWithKey(CommonUtils.getAdvertisingId(context), strTemplate);
        }
        MethodRecorder.o(13369);
        return clientInfo;
    }

    /**
     * Double-checked locking: the unsynchronized first check keeps the lock off the common path,
     * and the second check stops two threads from each building an instance.
     */
    public static NewsFlowUtils getInstance(Context context) {
        MethodRecorder.i(13363);
        if (instance == null) {
            try {
                synchronized (NewsFlowUtils.class) {
                    if (instance == null) {
                        final NewsFlowUtils thiz = new NewsFlowUtils();
                        thiz.context = context.getApplicationContext();
                        thiz.context.getString(R.string.ai_search_translate_language_pl);
                        // Assigned only after the context is set, so readers of the volatile field
                        // see a complete object.
                        instance = thiz;
                    }
                }
            } catch (Throwable e) {
                // Closes the recorder before rethrowing, so its entry and exit calls stay paired
                // on failure.
                MethodRecorder.o(13363);
                throw e;
            }
        }
        NewsFlowUtils newsFlowUtils = instance;
        MethodRecorder.o(13363);
        return newsFlowUtils;
    }

    /**
     * Builds a 32-character string of uppercase hex digits, each drawn independently with
     * Math.random.
     */
    public static String  generateRandomHex() {
        MethodRecorder.i(13364);
        String src = "0123456789ABCDEF";
        if (TextUtils.isEmpty(src)) {
            MethodRecorder.o(13364);
            return "";
        }
        char[] chars = src.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            // Math.random returns a value in [0,1), so the index falls in 0..15. For example, 0.99
            // * 16 = 15.84, which floors to 15 and picks 'F'.
            builder.append(chars[(int) Math.floor(Math.random() * 16)]);
        }
        String result = builder.toString();
        MethodRecorder.o(13364);
        return result;
    }
}
