/*
 * Downloads an APK from a URL on a background thread while a non-cancelable progress dialog shows
 * kilobytes received. Back on the main thread it dismisses the dialog, then either shows a failure
 * toast or opens the file with the package installer. download returns the file, or null on a
 * non-200 status or an IOException, and that null is its only failure signal.
 */
package com.dortelio.mobile.cxy.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.dortelio.mobile.cxy.utils.ProgressDialogEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包并打开安装
 */
public class DownLoadAndInstallAPK {
    private Context context;
    private String url;
    private ProgressDialogEx dialog;
    /**
     * Bound to the main looper so the result can touch the dialog and start activities after the
     * worker thread finishes.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public DownLoadAndInstallAPK(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void downLoadApk() {
        dialog = new ProgressDialogEx(context);
        dialog.setTitle("正在下载新版本");
        dialog.setCancelable(false);
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                final File apk = download();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (apk == null) {
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            install(apk);
                        }
                    }
                });
            }
        }.start();
    }

    private File download() {
        // Falls back to the internal cache when external storage is unavailable; the file name is
        // fixed, so each download overwrites the last one.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "cxy_update.apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                // Progress is counted in kilobytes; when the length is unknown (-1) or under 1 KB,
                // the division gives 0, and Math.max raises the maximum to 1.
                dialog.setProgressMax(Math.max(conn.getContentLength() / 1024, 1));
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int n;
                long total = 0;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    // Updates only when the running total crosses a kilobyte boundary: 4000 plus a
                    // 4096-byte read gives 8096, so the value goes from 3 to 7; steps that stay
                    // within the same kilobyte are skipped.
                    if ((total + n) / 1024 != total / 1024) {
                        dialog.setProgressValue((int) ((total + n) / 1024));
                    }
                    total += n;
                }
                out.close();
                in.close();
            } finally {
                conn.disconnect();
            }
            return file;
        } catch (IOException e) {
            Log.e("downLoadApk", url + ": " + e);
            return null;
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets the intent start even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
