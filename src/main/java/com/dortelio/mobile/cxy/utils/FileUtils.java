package com.dortelio.mobile.cxy.utils;

import java.io.File;

public class FileUtils {

    /**
     * 删除目录里的全部文件（目录本身保留）
     */
    public static void deleteCacheFile(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteCacheFile(file);
            }
            file.delete();
        }
    }

    /**
     * 目录 dir 里是否有名为 name 的文件
     */
    public static boolean isFileHas(File dir, String name) {
        return new File(dir, name).isFile();
    }
}
