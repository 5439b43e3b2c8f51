/*
 * Encrypts client data for outgoing requests and decrypts encrypted JSON responses, using two key
 * strings loaded once from NativeConstant when the class initializes. getClientInfo picks the
 * encryption key on each call: the advertising id when no privacy flow is pending and personalized
 * service is allowed, otherwise the anonymous id returned by getUuid. Both paths go through
 * MergedUtils.aesEncrypt with the brs key. decryptResponse reads an AES/CBC payload whose IV comes
 * from the response's own time field, and getInstance lazily creates one shared instance holding
 * the application context.
 */
package com.mi.globalminusscreen.utiltools.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.camera.core.c_2;

import app.util4.AnonymousId;
import util.AppLog;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.nativelib.NativeConstant;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.kotlin.reflect.MergedUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientInfoCrypto {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile ClientInfoCrypto instance = null;
    public static final String brsKey;
    public static final String nfKey;
    public Context context;

    static {
        // Both keys are fetched once, at class load; encrypt and encryptWithUuid still ask
        // NativeConstant for the brs key on each call rather than reading brsKey.
        NativeConstant nativeConstant = NativeConstant.INSTANCE;
        brsKey = nativeConstant.getBrsKs();
        nfKey = nativeConstant.getNfKs();
    }

    /**
     * Builds 32 uppercase hex digits, each drawn independently from SecureRandom, so the result
     * carries 32 × 4 = 128 random bits.
     */
    public static String generateRandomHex() {
        MethodRecorder.i(8867);
        String temp = "0123456789ABCDEF";
        if (TextUtils.isEmpty(temp)) {
            MethodRecorder.o(8867);
            return "";
        }
        char[] chars = temp.toCharArray();
        SecureRandom random = new SecureRandom();
        StringBuilder uuid = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            // nextInt(16) yields 0 to 15, which is always a valid index into the 16-character
            // digit table.
            int rand = random.nextInt(16);
            uuid.append(chars[rand]);
        }
        String hex = uuid.toString();
        MethodRecorder.o(8867);
        return hex;
    }

    /**
     * Expects JSON shaped like {"head":{"time":...},"data":"<Base64>"} and returns the decrypted
     * text, or null for empty input or any of the checked failures caught below.
     */
    public static String decryptResponse(String origin) {
        MethodRecorder.i(8869);
        if (TextUtils.isEmpty(origin)) {
            MethodRecorder.o(8869);
            return null;
        }
        try {
            JSONObject jObject = new JSONObject(origin);
            JSONObject head = (JSONObject) jObject.get("head");
            String data = jObject.getString("data");
            String time = head.getString("time");
            // The IV is the head time string with three zeros appended. AES/CBC needs a 16-byte
            // IV, so a 13-character time works (13 + 3 = 16), while other lengths make init throw
            // InvalidAlgorithmParameterException.
            String iv = time + "000";

            // The key length must be a valid AES size (16, 24 or 32 bytes), or init throws
            // InvalidKeyException, which is caught below.
            byte[] key_byte = nfKey.getBytes();
            byte[] iv_byte = iv.getBytes();
            SecretKeySpec key = new SecretKeySpec(key_byte, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv_byte));
            // The data field is Base64-decoded first; doFinal then removes the PKCS5 padding, and
            // a wrong key or IV usually surfaces here as BadPaddingException.
            byte[] original = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            if (AppLog.isDebugEnabled()) {
                c_2.v("Widget-NewsFlowUtils - MSN - HttpMonitorInterceptor", new String(original));
            }
            MethodRecorder.o(8869);
            return new String(original);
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

        MethodRecorder.o(8869);
        return null;
    }

    /**
     * Returns the anonymous id held by the shared AnonymousId instance at call time; nothing here
     * creates or refreshes it.
     */
    public static String getUuid() {
        MethodRecorder.i(8873);
        AnonymousId holder = AnonymousId.instance;
        MethodRecorder.i(16363);
        String anonymousId = holder.anonymousId;
        MethodRecorder.o(16363);
        MethodRecorder.o(8873);
        return anonymousId;
    }

    /**
     * Same as encrypt, but with the anonymous id in the key position.
     */
    public static String encryptWithUuid(String data) {
        MethodRecorder.i(8871);
        String uuid = getUuid();
        String s = MergedUtils.aesEncrypt(uuid, NativeConstant.INSTANCE.getBrsKs(), data);
        MethodRecorder.o(8871);
        return s;
    }

    /**
     * Passes the caller's key, the brs key from NativeConstant and the plaintext to
     * MergedUtils.aesEncrypt, and returns its output unchanged.
     */
    public static String encrypt(String key, String data) {
        MethodRecorder.i(8870);
        String s = MergedUtils.aesEncrypt(key, NativeConstant.INSTANCE.getBrsKs(), data);
        MethodRecorder.o(8870);
        return s;
    }

    /**
     * Consent decides the key. With no privacy flow pending and personalized service allowed, the
     * advertising id is used (log marker "g"); in every other case the anonymous id is used
     * (marker "u").
     */
    public static String getClientInfo(Context context, String data) {
        MethodRecorder.i(8872);
        String encryptKey;

        if (!PrivacyConsent.needsPrivacyFlow()
                && PrivacyConsent.isPersonalizedServiceAllowed(context)) {
            AppLog.logDebug("Widget-NewsFlowUtils", "client_info：g");
            String gaId = CommonUtils.getAdvertisingId(context);
            encryptKey = encrypt(gaId, data);
        } else {
            AppLog.logDebug("Widget-NewsFlowUtils", "client_info：u");
            encryptKey = encryptWithUuid(data);
        }

        MethodRecorder.o(8872);
        return encryptKey;
    }

    /**
     * Double-checked locking: the outer null check avoids the lock once the instance exists, and
     * the inner check stops two racing threads from each building one. Only the first caller's
     * context is kept, converted to the application context.
     */
    public static ClientInfoCrypto getInstance(Context context) {
        MethodRecorder.i(8866);
        if (instance == null) {
            synchronized (ClientInfoCrypto.class) {
                if (instance == null) {
                    ClientInfoCrypto crypto = new ClientInfoCrypto();
                    crypto.context = context.getApplicationContext();
                    crypto.context.getString(R.string.update_failed_msg);
                    instance = crypto;
                }
            }
        }
        ClientInfoCrypto clientInfoCrypto = instance;
        MethodRecorder.o(8866);
        return clientInfoCrypto;
    }
}
