/*
 * Finds the app's file root: the external app files directory when there is one, otherwise
 * internal storage, and makes sure a dortelio subdirectory exists beneath it.
 */
package com.dortelio.mobile.cxy.utils;

import android.content.Context;

import com.dortelio.mobile.cxy.CXYApplication;

import java.io.File;

public class CommonUtil {

    /**
     * 应用的文件根目录（有外部存储时用外部的），并建好其下的 dortelio 目录
     */
    public static String getRootFilePath() {
        Context context = CXYApplication.getInstance();
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable.
        if (root == null) {
            root = context.getFilesDir();
        }
        new File(root, "dortelio").mkdirs();
        // Returns the root itself, not the dortelio subdirectory.
        return root.getAbsolutePath();
    }
}
