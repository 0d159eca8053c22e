/*
 * Moves images between files, Bitmaps and Base64 text, and prepares a square crop. getImageUri
 * gives a Bitmap in memory a Uri that the crop Intent can open. createCropIntent then asks the
 * system crop screen for a 200×200 result returned inside the Intent. Read and write errors are
 * logged and reported as null or false instead of being thrown.
 */
package com.dortelio.mobile.cxy.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具：读取本地图片，图片与 Base64 文本互转，裁剪
 */
public class PhotoUtils {

    /**
     * 读取本地图片，读不到时返回 null
     */
    public static Bitmap getLoacalBitmap(String path) {
        // decodeFile gives null for a missing file or for data that is not an image.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 把图片文件编码成 Base64 文本（不换行），读不到时返回 null
     */
    public static String GetImageStr(String path) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // copy closes both streams; closing a ByteArrayOutputStream has no effect, so its
            // bytes stay readable below.
            FileUtils.copy(new FileInputStream(path), out);
            // NO_WRAP keeps the text on one line, without a line break every 76 characters.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            Log.e("GetImageStr", e.toString());
            return null;
        }
    }

    /**
     * 把 Base64 文本解码成图片文件 path
     */
    public static boolean GenerateImage(String imgStr, String path) {
        // Null input returns false before any file is touched.
        if (imgStr == null) {
            return false;
        }
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which is caught below
            // together with write errors.
            byte[] bytes = Base64.decode(imgStr, Base64.DEFAULT);
            // Any existing file at path is replaced.
            OutputStream out = new FileOutputStream(path);
            out.write(bytes);
            out.close();
            return true;
        } catch (IOException | IllegalArgumentException e) {
            Log.e("GenerateImage", e.toString());
            return false;
        }
    }

    /**
     * 图片的 Uri，供裁剪使用：先存入媒体库，不成则存入图片缓存目录
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        // insertImage gives the content Uri as a string, titled head, or null when the media store
        // refuses the image.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "head", null);
        if (uri != null) {
            return Uri.parse(uri);
        }
        // A fixed name, so each fallback overwrites the previous crop.jpg.
        File file = new File(FileManager.getSavePhotoCacheFilePath(), "crop.jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            Log.e("getImageUri", e.toString());
        }
        return Uri.fromFile(file);
    }

    /**
     * 裁剪成正方形头像，结果以 "data" 的 Bitmap 返回
     */
    public static Intent createCropIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the crop screen read a content Uri that belongs to this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // Asks for the cropped Bitmap under the data extra of the result instead of a written
        // file.
        intent.putExtra("return-data", true);
        return intent;
    }
}
