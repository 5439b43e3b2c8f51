/*
 * Loads a text file from the app's assets into one string, decoding UTF-8, and returns null when
 * the context or path is missing or reading throws.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {

    public static String readAsset(Context context, String filePath) {

        if (context != null && !TextUtils.isEmpty(filePath)) {
            StringBuilder sb = new StringBuilder();

            try {
                InputStream is = context.getAssets().open(filePath);

                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

                String line;

                while ((line = reader.readLine()) != null) {
                    // readLine drops line endings, so each line gets "\n" back: "a\r\nb" yields
                    // "a\nb\n", and an empty file yields "".
                    sb.append(line).append("\n");
                }

                reader.close();
                is.close();

            } catch (IOException e) {
                e.printStackTrace();

                return null;
            }
            return sb.toString();
        }
        return null;
    }
}
