/*
 * Handles encryption for network traffic. decryptResponse turns an encrypted JSON response into
 * plain text with AES/CBC. getClientInfo builds an encrypted client value through
 * MergedUtils.aesEncrypt, keyed by the advertising id or by the anonymous UUID depending on
 * privacy consent. The two key strings are read from NativeConstant when the class is initialized.
 * getInstance keeps one lazily created instance that holds the application context.
 */
package com.mi.globalminusscreen.utiltools.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.nativelib.NativeConstant;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.util4.AnonymousId;
import app.util4.Logger2;

import app.kotlin.reflect.MergedUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class EncryptUtils {
    public static final String brsKey;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile EncryptUtils instance;
    public static final String nfKey;
    public Context context;

    static {
        NativeConstant nativeConstant = NativeConstant.INSTANCE;
        brsKey = nativeConstant.getBrsKs();
        nfKey = nativeConstant.getNfKs();
    }

    public static String decryptResponse(String response) {
        MethodRecorder.i(9921);
        if (TextUtils.isEmpty(response)) {
            MethodRecorder.o(9921);
            return null;
        }
        try {
            // Expects a body shaped like {"head":{"time":...},"data":"<Base64>"}; a missing field
            // throws JSONException, which yields null.
            JSONObject json = new JSONObject(response);
            JSONObject head = (JSONObject) json.get("head");
            String data = json.getString("data");
            // The IV is the head time text with "000" appended; for example, a time of 1234 gives
            // the bytes of "1234000". AES/CBC needs a 16-byte IV, so any other length fails in
            // init and the method returns null.
            String time = head.getString("time") + "000";
            // The key bytes must have a valid AES key length of 16, 24 or 32 bytes; otherwise init
            // throws InvalidKeyException and null is returned.
            byte[] keyBytes = nfKey.getBytes();
            byte[] ivBytes = time.getBytes();
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKeySpec, new IvParameterSpec(ivBytes));
            // Flag 0 is Base64.DEFAULT. Bad Base64, or a head that is not a JSON object, throws an
            // unchecked exception that none of the catches below handle.
            byte[] decrypted = cipher.doFinal(Base64.decode(data, 0));
            if (Logger2.isDebugEnabled()) {
                app.bridge.CommonUtils.INSTANCE.logResponse("Widget-NewsFlowUtils - MSN - HttpMonitorInterceptor", new String(decrypted));
            }
            // The bytes are decoded with the platform default charset.
            String result = new String(decrypted);
            MethodRecorder.o(9921);
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            MethodRecorder.o(9921);
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            MethodRecorder.o(9921);
            return null;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            MethodRecorder.o(9921);
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            MethodRecorder.o(9921);
            return null;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            MethodRecorder.o(9921);
            return null;
        } catch (BadPaddingException e) {
            e.printStackTrace();
            MethodRecorder.o(9921);
            return null;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            MethodRecorder.o(9921);
            return null;
        }
    }

    public static String getUuid() {
        MethodRecorder.i(9925);
        // Reads the id directly from the shared AnonymousId instance; no instance from getInstance
        // is needed.
        AnonymousId anonymousId = AnonymousId.instance;
        MethodRecorder.i(15360);
        String uuid = anonymousId.anonymousId;
        MethodRecorder.o(15360);
        MethodRecorder.o(9925);
        return uuid;
    }

    public static String encryptWithUuid(String str) {
        MethodRecorder.i(9923);
        // Keyed by the anonymous UUID, while encryptWithKey accepts any key; both pass the same
        // second argument from NativeConstant.
        String aesEncrypt = MergedUtils.aesEncrypt(getUuid(), NativeConstant.INSTANCE.getBrsKs(), str);
        MethodRecorder.o(9923);
        return aesEncrypt;
    }

    public static String generateRandomHex() {
        MethodRecorder.i(9919);
        if (TextUtils.isEmpty("0123456789ABCDEF")) {
            MethodRecorder.o(9919);
            return "";
        }
        char[] charArray = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder();
        // Each of the 32 positions picks one of 16 hex digits, so the result is always 32
        // uppercase hex characters.
        for (int i = 0; i < 32; i++) {
            sb.append(charArray[(int) Math.floor(Math.random() * 16.0d)]);
        }
        String hex = sb.toString();
        MethodRecorder.o(9919);
        return hex;
    }

    public static String getClientInfo(Context context, String str) {
        MethodRecorder.i(9924);
        // The advertising id is used only when no privacy flow is needed and personalized service
        // is allowed; in every other case the UUID is used.
        if (!PrivacyConsent.needsPrivacyFlow() && PrivacyConsent.isPersonalizedServiceAllowed(context)) {
            Logger2.debug("Widget-NewsFlowUtils", "client_info：g");
            String encryptWithKey = encryptWithKey(CommonUtils.getAdvertisingId(context), str);
            MethodRecorder.o(9924);
            return encryptWithKey;
        }
        Logger2.debug("Widget-NewsFlowUtils", "client_info：u");
        String encryptWithUuid = encryptWithUuid(str);
        MethodRecorder.o(9924);
        return encryptWithUuid;
    }

    public static EncryptUtils getInstance(Context context) {
        MethodRecorder.i(9918);
        if (instance == null) {
            synchronized (EncryptUtils.class) {
                // The second null check, inside the lock, stops two threads that both saw null
                // from creating two instances.
                if (instance == null) {
                    EncryptUtils encryptUtils = new EncryptUtils();
                    // Only the first caller's context is kept, converted to the application
                    // context so that no shorter-lived context is held.
                    encryptUtils.context = context.getApplicationContext();
                    instance = encryptUtils;
                }
            }
        }
        EncryptUtils current = instance;
        MethodRecorder.o(9918);
        return current;
    }

    public static String encryptWithKey(String key, String str) {
        MethodRecorder.i(9922);
        String aesEncrypt = MergedUtils.aesEncrypt(key, NativeConstant.INSTANCE.getBrsKs(), str);
        MethodRecorder.o(9922);
        return aesEncrypt;
    }
}
