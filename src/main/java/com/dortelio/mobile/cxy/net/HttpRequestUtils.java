/*
 * Blocking download of one file into the photo cache, with success reported through a Handler;
 * Android forbids such network I/O on the main thread.
 */
package com.dortelio.mobile.cxy.net;

import android.os.Handler;
import android.util.Log;

import com.dortelio.mobile.cxy.utils.FileManager;
import com.dortelio.mobile.cxy.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestUtils {

    /**
     * 把 url 的文件下载到图片缓存目录，存为 name；成功后发送 what = position 的空消息
     */
    public static void download(Handler handler, String url, String name, int position) {
        File file = new File(FileManager.getSavePhotoCacheFilePath(), name);
        // Writes to a .tmp file and renames it only after the copy completes, so the final name
        // never points at a partial file.
        File temp = new File(file.getPath() + ".tmp");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return;
                }
                FileUtils.copy(conn.getInputStream(), new FileOutputStream(temp));
            } finally {
                conn.disconnect();
            }
            if (temp.renameTo(file)) {
                // The message's what is the caller's position, so one handler can tell which
                // item's file arrived; nothing is sent on failure.
                handler.sendEmptyMessage(position);
            }
        } catch (IOException e) {
            Log.e("download", url + ": " + e);
            temp.delete();
        }
    }
}
