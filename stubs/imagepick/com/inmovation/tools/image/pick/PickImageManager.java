// Stand-in for the image tool's picker: starts the device's camera or gallery for the activity's
// result and reads the picture they give back.
package com.inmovation.tools.image.pick;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.inmovation.tools.image.ImageObserver;

import java.io.IOException;
import java.io.InputStream;

public class PickImageManager {
    public static final int REQUEST_CAMERA = 0x7101, REQUEST_PHOTO = 0x7102;
    private final Activity activity;

    public PickImageManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes a picture with the camera, which hands it back itself (its "data" picture): no file
     * is shared with the camera, so the name is not needed.
     */
    public void pickImageFromCamera(String name) {
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void pickImageFromPhoto() {
        start(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"),
                REQUEST_PHOTO);
    }

    /** The picture for this manager's own requests that ended RESULT_OK, null otherwise. */
    public ImageObserver onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_PHOTO)) {
            return null;
        }
        Bitmap bitmap = null;
        if (data != null && requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            Object picture = data.getExtras().get("data");
            bitmap = picture instanceof Bitmap ? (Bitmap) picture : null;
        } else if (data != null && requestCode == REQUEST_PHOTO && data.getData() != null) {
            bitmap = read(data.getData());
        }
        return new ImageObserver(bitmap);
    }

    private Bitmap read(Uri uri) {
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
