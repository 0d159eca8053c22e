/*
 * File helpers: emptying a directory tree while keeping the top directory, copying a stream
 * through a 4 KB buffer and then closing both ends, and checking for a plain file.
 */
package com.dortelio.mobile.cxy.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 删除目录里的全部文件（目录本身保留）
     */
    public static void deleteCacheFile(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read; nothing is then
        // deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete fails on a non-empty
                // directory.
                deleteCacheFile(file);
            }
            file.delete();
        }
    }

    /**
     * 把 in 全部写入 out，然后关闭两者
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The streams are closed in finally, so they close even when a read or write throws.
            in.close();
            out.close();
        }
    }

    /**
     * 目录 dir 里是否有名为 name 的文件
     */
    public static boolean isFileHas(File dir, String name) {
        // False for a directory of that name as well as for a missing entry.
        return new File(dir, name).isFile();
    }
}
