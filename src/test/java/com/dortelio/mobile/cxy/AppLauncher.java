package com.dortelio.mobile.cxy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dortelio.mobile.cxy.view.LoadingActivity;
import com.dortelio.mobile.cxy.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app under Robolectric: Android makes CXYApplication, starts
 * MainActivity and the screens it asks for, then this saves what shows as target/launcher.png.
 * Not named like a test: run it with `mvn -q test -Dtest=AppLauncher` while the server stand-in runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The user has let the app locate the phone, as it asks at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent loading = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity splash = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        shadowOf(main).receiveResult(loading, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
