/*
 * Writes a bitmap as a quality-90 JPEG into the photo save directory, under a millisecond
 * timestamp name, and keeps that path in the static talkPicName for later readers.
 */
package com.dortelio.mobile.cxy.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 保存裁剪后的头像
 */
public class ClippingPicture {
    /**
     * 最近一次保存的图片路径
     */
    public static String talkPicName;

    public static void saveTalkBitmap(Bitmap bitmap) {
        // The name is the current time in ms plus .jpg, appended to the directory path with no
        // separator added.
        talkPicName = FileManager.getSavePhotoFilePath() + System.currentTimeMillis() + ".jpg";
        try {
            OutputStream out = new FileOutputStream(talkPicName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            Log.e("saveTalkBitmap", e.toString());
        }
    }
}
