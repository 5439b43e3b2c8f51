/*
 * Reads a whole text asset of the application into a String, and holds the single shared
 * AssistStateManager in a static field. readAssetText opens the asset, decodes it as UTF-8 in
 * fixed-size chunks and returns null when opening or reading fails.
 */
package app.assistant;

import android.content.res.AssetManager;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public abstract class AssetTextReader {

    /**
     * Single shared instance; AssistStateManager.getInstance returns this field, so every caller
     * sees the same flags.
     */
    public static final AssistStateManager stateManager = new AssistStateManager();

    public static boolean loaded;

    public static void init() {
        MethodRecorder.i(15088);
        MethodRecorder.o(15088);
    }

    public static String readAssetText(PAApplication context, String fileName) {
        MethodRecorder.i(15207);
        String toString = null;
        AssetManager assets = context.getAssets();
        try {
            InputStream ins = assets.open(fileName);
            MethodRecorder.i(15208);
            Reader reader = null;
            try {
                reader = new InputStreamReader(ins, "utf-8");
                StringBuilder stringBuilder = new StringBuilder();
                char[] buffer = new char[512];
                // Reads up to 512 chars per call until read returns -1 at end of stream; for
                // example a 1200-char asset may arrive as 512, 512 and 176, then -1 closes the
                // reader and returns the text.
                while (true) {
                    int n = reader.read(buffer);
                    if (n > 0) {
                        stringBuilder.append(buffer, 0, n);
                    } else {
                        reader.close();
                        toString = stringBuilder.toString();
                        MethodRecorder.o(15208);
                        MethodRecorder.o(15207);
                        return toString;
                    }
                }
            } catch (Throwable th) {
                if (reader != null) {
                    reader.close();
                }
                MethodRecorder.o(15208);
                throw th;
            }
        } catch (IOException e) {
            MethodRecorder.o(15207);
            return toString;
        }
    }
}
