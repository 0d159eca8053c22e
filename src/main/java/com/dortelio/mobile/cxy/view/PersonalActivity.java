/*
 * Shows the logged-in user's name, phone and status from CXYApplication.uUser, and the head
 * picture stored at the path in CXYApplication.headIcon. Tapping the name or phone row opens an
 * editing screen. Tapping the head row offers the camera, after a camera permission check, or the
 * gallery, both through PickImageManager. A picked bitmap is sent to a crop request with code 2,
 * and the cropped bitmap is saved, uploaded under headImage, recorded as the new global path and
 * shown. The upload handler only closes the progress dialog.
 */
package com.dortelio.mobile.cxy.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.inmovation.tools.image.ImageObserver;
import com.inmovation.tools.image.pick.PickImageManager;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.ClippingPicture;
import com.dortelio.mobile.cxy.utils.PhotoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息
 */
public class PersonalActivity extends BaseActivity {
    private ImageView img_head;
    /**
     * Created in onCreate and fed every activity result, which it turns into an ImageObserver
     * holding the picked bitmap.
     */
    private PickImageManager mPickImageManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        aQuery = new AQuery(this);
        img_head = (ImageView) findViewById(R.id.img_head);
        // init in onResume repeats this load, so the picture is also refreshed whenever the screen
        // comes back.
        setHeadIcon();
        mPickImageManager = new PickImageManager(this);

    }

    /**
     * 设置图标
     */
    private void setHeadIcon(){
        if(CXYApplication.headIcon != null && CXYApplication.headIcon.length() != 0) {
            img_head.setImageBitmap(PhotoUtils.getLoacalBitmap(CXYApplication.headIcon));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The text is refilled from CXYApplication.uUser on every resume, so changes made to that
        // object on other screens show on return.
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        aQuery.id(R.id.tv_name_value).text(CXYApplication.uUser.getUserName());
        aQuery.id(R.id.tv_phone_value).text(CXYApplication.uUser.getPhoneNo());
        aQuery.id(R.id.tv_status_value).text(getUserStatus(CXYApplication.uUser.getStatus()));

        if(CXYApplication.headIcon != null && CXYApplication.headIcon.length() != 0) {
            img_head.setImageBitmap(PhotoUtils.getLoacalBitmap(CXYApplication.headIcon));
        }

    }

    /**
     * Maps the numeric account status to a label, for example 3 to 实名; any code outside -1 to 4
     * gives an empty string, which blanks the field.
     */
    private String getUserStatus(int status){
        String s = "";
        switch (status){
            case -1:
                s = "未激活";
                break;
            case 0:
                s = "已激活";
                break;
            case 1:
                s = "冻结";
                break;
            case 2:
                s = "销户";
                break;
            case 3:
                s = "实名";
                break;
            case 4:
                s = "后台销户";
                break;

        }
        return s;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_name:
                startActivity(new Intent(this, ModifyUserNameActivity.class));
                break;
            case R.id.ll_phone:
                startActivity(new Intent(this, ModifyUserPhoneActivity.class));
                break;
            case R.id.ll_head:
                // Item index 0 is the camera and 1 is the gallery, and the listener below relies
                // on that order.
                new AlertDialog.Builder(this).
                        setTitle("请选择方式").
                        setItems(new String[]{"拍照","相册"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(which == 0){
                                    // The camera opens only once the permission is granted, with a
                                    // file name made from the current time in milliseconds plus
                                    // .jpg; if it is denied, nothing happens.
                                    performCodeWithPermission("请求访问相机权限",new PermissionCallback() {
                                        @Override
                                        public void hasPermission() {
                                            mPickImageManager.pickImageFromCamera(System.currentTimeMillis() + ".jpg");
                                        }

                                        @Override
                                        public void noPermission() {

                                        }
                                    }, Manifest.permission.CAMERA);

                                }
                                if(which == 1){
                                    // The gallery is opened directly, with no permission request.
                                    mPickImageManager.pickImageFromPhoto();
                                }
                            }
                        }).
                        show();

                break;
        }
    }

    /**
     * 剪切图片
     * @param uri
     */
    private void startPhotoCrop(Uri uri) {
        Intent intent = PhotoUtils.createCropIntent(uri);
        // Request code 2 is the value onActivityResult checks to recognise the crop result.
        startActivityForResult(intent, 2);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from the picker is converted to a Uri and sent to crop, so choosing an image
        // takes a second round-trip that ends with request code 2.
        ImageObserver observer = mPickImageManager.onActivityResult(requestCode, resultCode, data);
        if(observer != null && ImageObserver.isCanObtainBitmap(observer)){
            startPhotoCrop(PhotoUtils.getImageUri(this, observer.getBitmap()));
        }
        // result of the crop request started in startPhotoCrop
        if (requestCode == 2 && data != null) {
            // The cropped image comes back as a Bitmap in the data extra.
            Bitmap photo = (Bitmap) data.getExtras().getParcelable("data");
            ClippingPicture.saveTalkBitmap(photo);
            // The upload reads the file by path, so saveTalkBitmap must run first.
            upLoadHeadIcon(ClippingPicture.talkPicName);
            // Storing the path globally lets setHeadIcon and init load the new picture later.
            CXYApplication.headIcon = ClippingPicture.talkPicName;
            img_head.setImageBitmap(photo);

        }
    }
    private void upLoadHeadIcon(String path){
        gson = new Gson();
        // This dialog is closed by the handler on any reply.
        showDialog();
        Map<String, String> params = new HashMap<>();

        // PhotoUtils.GetImageStr turns the saved file into a string, which is sent as headImage.
        params.put("headImage", PhotoUtils.GetImageStr(path));
        new RequestThread(this, handler, gson.toJson(params),
                "MODIFYUSERHEADIMAGESERVICE", INT_MODIFYUSERHEADIMAGESERVICE).start();

    }

    MyHandler handler = new MyHandler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply content is not inspected; the handler only closes the dialog.
            dismissDialog();

        }
    };
}
