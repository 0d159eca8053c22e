// Stand-in for the image tool's result: the picture picked from the camera or the gallery.
package com.inmovation.tools.image;

import android.graphics.Bitmap;

public class ImageObserver {
    private final Bitmap bitmap;

    public ImageObserver(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Whether a picture could be read. */
    public static boolean isCanObtainBitmap(ImageObserver observer) {
        return observer != null && observer.bitmap != null;
    }
}
