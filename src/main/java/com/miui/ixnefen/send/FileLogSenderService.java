/*
 * Handles UPLOAD_FILE work on the JobIntentService worker thread. It checks the file named by the
 * FILE_PATH extra and zips it into a sibling named with a ".zip" suffix, deleting the original. It
 * then checks the result again. A file already ending in ".zip" is only checked again after a
 * pause.
 */
package com.miui.ixnefen.send;

import android.content.Intent;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.util6.FloatingWindowUtils;

public class FileLogSenderService extends JobSenderService {

    /**
     * Returns false for a missing, unreadable or zero-length file, and deletes the empty one. It
     * returns true only if delete throws, or if the file has content.
     */
    public static Boolean isValidFile(File mHprofFile) {
        if (!mHprofFile.exists()){
            File absoluteFile = mHprofFile.getAbsoluteFile();
            return false;
        }

        if (!mHprofFile.canRead()){
            File absoluteFile = mHprofFile.getAbsoluteFile();
            return false;
        }

        if (mHprofFile.length() == 0){
            try {
                mHprofFile.delete();
                File absoluteFile = mHprofFile.getAbsoluteFile();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                File absoluteFile = mHprofFile.getAbsoluteFile();
                return true;
            }
        }

        return true;
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        // Intents that are null or carry another action are ignored.
        if (intent == null || !"com.miui.ixnefen.memory.action.UPLOAD_FILE".equals(intent.getAction())) {
            return;
        }
        String filePath = intent.getStringExtra("FILE_PATH");
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            // One-second pause; an interrupt is only printed and the flow continues.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        File mHprofFile = new File(filePath);
        if (!isValidFile(mHprofFile)){
            return;
        }
        String fileName = mHprofFile.getName();
        // For "heap_1234_9.log", firstUnderLine is 5 and lastUnderLine is 9, giving "1234". With
        // no underscore, the values are 0 and -1; with one underscore, first exceeds last, so the
        // substring is skipped.
        int firstUnderLine = fileName.indexOf("_") + 1; //第一个_之后的坐标
        int lastUnderLine = fileName.lastIndexOf("_");
        if (firstUnderLine < lastUnderLine){
            String userId = fileName.substring(firstUnderLine, lastUnderLine);
        }

        if (!mHprofFile.getName().endsWith(".zip")){
            File destFileName = mHprofFile;
            File zipPrefixFileName = destFileName;
            // For "/d/log.txt", the destination is "/d/log.txt.zip" in the same directory.
            destFileName = new File(destFileName.getParentFile(),destFileName.getName() + ".zip");
            final File orig = zipPrefixFileName;
            final File dest = destFileName;
            final long start = System.currentTimeMillis();


            ZipOutputStream zos = null;
            try {
                zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dest)));
                zos.putNextEntry(new ZipEntry(orig.getName()));
                FloatingWindowUtils.copyFile(orig, zos);
                zos.flush();
                zos.closeEntry();
                zos.close();
                // The original is deleted only after the archive closed without an IOException. On
                // failure it stays, and destFileName becomes null.
                mHprofFile.delete();
                orig.getPath();
                orig.length();
                dest.getPath();
                dest.length();
                final long end = System.currentTimeMillis();
            } catch (IOException ioe) {
                destFileName = null;
            } finally {
                FloatingWindowUtils.closeQuietly(zos);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // zipping failed: nothing to check
            if (destFileName != null) {
                // A zero-length archive would be deleted here by isValidFile.
                boolean validFile = isValidFile(destFileName);
            }
        }else {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            boolean validFile = isValidFile(mHprofFile);
        }

    }
}
