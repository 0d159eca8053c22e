/*
 * Opens the camera once camera permission is granted, feeds each preview frame to a ZXing reader
 * and stops at the first decoded code. With the jf extra the text goes back to the caller.
 * Otherwise it goes to the activation service: a null reply resumes scanning, and any other reply
 * is stored as device info and marks the device active. The camera and the preview surface can
 * come up in either order, so openCamera and surfaceCreated each attach the display when the other
 * part already exists.
 */
package com.dortelio.mobile.cxy.view;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.HSJInfo;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫码界面：解码相机预览帧。"jf" 时把扫到的决定书编号交回调用者，否则用扫到的编号激活行车设备
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private SurfaceHolder holder;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Set by the first successful decode so later frames are skipped while the result is handled;
     * false again when activation fails.
     */
    private boolean decoded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("扫一扫");
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
        // When permission is already held, openCamera runs at once inside onCreate, possibly
        // before the surface exists.
        performCodeWithPermission("请求访问相机权限", new PermissionCallback() {
            @Override
            public void hasPermission() {
                openCamera();
            }

            @Override
            public void noPermission() {
                showMsg("没有相机权限，无法扫码");
                finish();
            }
        }, Manifest.permission.CAMERA);
    }

    private void openCamera() {
        try {
            camera = Camera.open();
            // holder is null until surfaceCreated; in that case the display is attached there.
            if (holder != null) {
                camera.setPreviewDisplay(holder);
            }
            // Frames arrive on the main thread, where open was called.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            showMsg("无法打开相机");
            finish();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (decoded) {
            return;
        }
        // Only the first width×height bytes are read as brightness, which is the Y plane of the
        // default NV21 preview format.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Crop is the whole frame (left 0, top 0, full width and height), not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            // decode tries every supported format and throws ReaderException when none is found.
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            decoded = true;
            handleDecode(text);
        } catch (ReaderException e) {
            // 这一帧没有二维码，等下一帧
        } finally {
            // The reader's state is cleared after every attempt, found or not.
            reader.reset();
        }
    }

    private void handleDecode(String text) {
        // The jf mode returns the text without any network call.
        if (getIntent().getBooleanExtra("jf", false)) {
            // Result code 123, with the text under the extra named result.
            setResult(123, new Intent().putExtra("result", text));
            finish();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("hsjCode", text);
        // decoded stays true while the request runs, so frames are skipped until the handler
        // answers.
        new RequestThread(this, handler, new Gson().toJson(params), HSJACTIVESERVICE, INT_HSJACTIVESERVICE).start();
    }

    MyHandler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored.
            if (msg.what != INT_HSJACTIVESERVICE) {
                return;
            }
            // A null obj is the failure case.
            if (msg.obj == null) {
                decoded = false;// 激活失败，继续扫描
                return;
            }
            // The reply JSON becomes the global HSJInfo before the activation flag is set.
            CXYApplication.hsjInfo = new Gson().fromJson(msg.obj.toString(), HSJInfo.class);
            CXYApplication.isJiHUO = true;
            showMsg("激活成功");
            // Only the registration flow goes on to the home screen; otherwise the screen just
            // closes back to its caller.
            if (getIntent().getBooleanExtra("isRegister", false)) {
                startActivity(new Intent(MipcaActivityCapture.this, HomeTabActivity.class));
            }
            finish();
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so a camera opened later can attach to it.
        this.holder = holder;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                showMsg("无法打开相机");
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later openCamera does not attach to a destroyed surface.
        this.holder = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // camera is null when permission was refused or opening failed. Otherwise the callback is
        // removed before stopping so no frame reaches a closing screen, then the camera is
        // released.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
