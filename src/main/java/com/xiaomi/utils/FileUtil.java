/*
 * Static helpers that move data between files, assets, streams and Java object serialization, plus
 * two small storage checks. The methods that are handed a stream close it before returning, so
 * callers give up that stream. Most failures are caught, logged or printed, and turned into a
 * null, false or 0 result, so callers must check return values. readStringFromStream is the
 * exception: it throws IOException, and readStringFromAsset wraps it with UTF-8.
 */
package com.xiaomi.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import app.ads.Strings;

import com.xiaomi.onetrack.util.IoUtils;

import app.util4.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Closes a possibly null stream and swallows close failures, so cleanup never replaces the
     * caller's result.
     */
    private static void closeInputStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }

    private static void closeOutputStream(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Reads one object, then closes both the ObjectInputStream wrapper and the given stream on
     * every path. Any Exception, such as a bad header, an unknown class or a corrupt body, is
     * logged and gives null, so a null result looks the same as a serialized null. Errors are
     * closed over and rethrown.
     */
    public static Object deserialize(InputStream inputStream) {
        ObjectInputStream objectInputStream = null;
        try {
            // The constructor already reads the stream header, so a failure here leaves
            // objectInputStream null and only the raw stream gets closed below.
            objectInputStream = new ObjectInputStream(inputStream);
            Object readObject = objectInputStream.readObject();
            try {
                objectInputStream.close();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
            return readObject;
        } catch (Exception e2) {
            Logger2.logError(TAG, "stackError", e2);
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e3) {
            }
            return null;
        } catch (Throwable th) {
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e4) {
            }
            throw th;
        }
    }

    /**
     * Usable bytes are block size times available blocks, for example 4096 × 250000 = 1024000000.
     * StatFs rejects a bad path with IllegalArgumentException, and that path is reported as 0 free
     * bytes.
     */
    public static long diskFreeSize(File file) {
        try {
            StatFs statFs = new StatFs(file.getAbsolutePath());
            return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
        } catch (IllegalArgumentException e) {
            Logger2.logError(TAG, "stackerror:", e);
            return 0;
        }
    }

    /**
     * True only for read-write mounted external storage; a read-only mount gives a different state
     * string and therefore false.
     */
    public static boolean isExistSdcard() {
        return "mounted".equals(Environment.getExternalStorageState());
    }

    /**
     * True only for a non-empty path that exists and is not a directory.
     */
    public static boolean isFileExist(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        File file = new File(str);
        if (!file.exists() || file.isDirectory()) {
            return false;
        }
        return true;
    }

    /**
     * Reads a whole asset as UTF-8 text. A missing asset or a read failure prints the stack trace
     * and returns null.
     */
    public static String readStringFromAsset(Context context, String str) {
        AssetManager assets = context.getAssets();
        String str2 = null;
        try {
            return readStringFromStream(assets.open(str), "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return str2;
        }
    }

    /**
     * Sizes a byte array from file.length() and decodes it with the platform default charset.
     * Null, missing or directory inputs give null, and so does any read failure, which is logged.
     */
    public static String readStringFromFile(File file) {
        String str = null;
        if (file == null || !file.exists() || file.isDirectory()) {
            return str;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            long length = file.length();
            // 2147483647 is Integer.MAX_VALUE, the largest array size. The <= 0 test makes an
            // empty file return null rather than "".
            if (length > 2147483647L || length <= 0) {
                IoUtils.closeQuietly(fileInputStream);
            } else {
                byte[] bArr = new byte[((int) length)];
                int read = fileInputStream.read(bArr);
                str = new String(bArr, 0, read);
                IoUtils.closeQuietly(fileInputStream);
            }
        } catch (Exception e) {
            Logger2.logError(TAG, "stackError", e);
            IoUtils.closeQuietly(fileInputStream);
        } catch (Throwable th) {
            IoUtils.closeQuietly(fileInputStream);
            throw th;
        }
        return str;
    }

    /**
     * Decodes in 512-char chunks until read returns -1, then closes the reader, which also closes
     * the given stream. An unknown charset name makes the InputStreamReader constructor throw
     * UnsupportedEncodingException before any read. Read and close errors propagate to the caller.
     */
    public static String readStringFromStream(InputStream inputStream, String str) throws IOException {
        Reader inputStreamReader = null;
        try {
            InputStreamReader inputStreamReader2 = new InputStreamReader(inputStream, str);
            inputStreamReader = inputStreamReader2;
            StringBuilder sb = new StringBuilder();
            char[] cArr = new char[512];
            while (true) {
                int read = inputStreamReader.read(cArr);
                if (read <= 0) {
                    break;
                }
                sb.append(cArr, 0, read);
            }
            String sb2 = sb.toString();
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            return sb2;
        } catch (Throwable th) {
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            throw th;
        }
    }

    /**
     * Deletes direct entries whose age, now minus lastModified, is greater than j ms. It does not
     * recurse. With j = 3600000, a file modified 7200000 ms ago is removed and one modified 60000
     * ms ago stays. A subdirectory goes only if File.delete succeeds on it, which needs it empty,
     * and delete failures are ignored.
     */
    public static void removeExpiredFilesInDirectory(File file, long j) {
        if (file != null && file.exists() && !file.isFile()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    if (System.currentTimeMillis() - file2.lastModified() > j) {
                        file2.delete();
                    }
                }
            }
        }
    }

    /**
     * Copies in 8192-byte chunks, replacing any existing file contents, then closes both streams
     * on every path. Exceptions are printed and swallowed, so the caller gets no failure signal.
     */
    public static void saveInputStreamToFile(InputStream inputStream, File file) {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            byte[] bArr = new byte[8192];
            while (true) {
                int read = inputStream.read(bArr, 0, bArr.length);
                if (read == -1) {
                    break;
                }
                outputStream.write(bArr, 0, read);
            }
            closeInputStream(inputStream);
            closeOutputStream(outputStream);
        } catch (Exception e) {
            e.printStackTrace();
            closeInputStream(inputStream);
            closeOutputStream(outputStream);
        } catch (Throwable th) {
            closeInputStream(inputStream);
            closeOutputStream(outputStream);
            throw th;
        }
    }

    /**
     * Writes str2 to path str with the platform default charset. Returns the absolute path
     * actually written, or null when either argument is empty or the write fails.
     */
    public static String saveStringToFile(String str, String str2) {
        FileOutputStream fileOutputStream = null;
        String str3 = null;
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            File file = new File(str);
            // If an existing file cannot be deleted, the data goes to a name built from str with
            // the current milliseconds appended, so cache.json at 123456 ms becomes
            // cache.json123456. Callers must use the returned path.
            if (file.exists() && !file.delete()) {
                file = new File(Strings.newBuilderFrom(str).append(System.currentTimeMillis()).toString());
            }
            try {
                FileOutputStream fileOutputStream2 = new FileOutputStream(file);
                fileOutputStream = fileOutputStream2;
                fileOutputStream.write(str2.getBytes());
                fileOutputStream.flush();
                // The path is recorded only after write and flush succeed, so a failure leaves the
                // result null even when the file was created.
                str3 = file.getAbsolutePath();
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException io) {
                        io.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException io) {
                        io.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException io) {
                        io.printStackTrace();
                    }
                }
                throw th;
            }
        }
        return str3;
    }

    /**
     * Returns true after writing, flushing and closing both the wrapper and the given stream;
     * close failures after that still give true. A non-serializable object or a write error is
     * logged and gives false.
     */
    public static boolean serialize(Object obj, OutputStream outputStream) {
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(obj);
            objectOutputStream.flush();
            boolean z = true;
            try {
                objectOutputStream.close();
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
            }
            return z;
        } catch (Exception e2) {
            Logger2.logError(TAG, "stackError", e2);
            try {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e3) {
            }
            return false;
        } catch (Throwable th) {
            try {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e4) {
            }
            throw th;
        }
    }
}
