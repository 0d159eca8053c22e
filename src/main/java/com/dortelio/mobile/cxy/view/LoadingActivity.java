/*
 * Splash screen that asks the server for an advertisement when created and shows the ad's picture
 * in place of the logo when the reply allows it. It closes itself after a delay. The delay comes
 * from the reply, or is one second when no usable reply arrives. Tapping the picture opens
 * AdvActivity with the ad's link.
 */
package com.dortelio.mobile.cxy.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.Adv;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.DateUtils;

import java.util.HashMap;
import java.util.Map;

public class LoadingActivity extends BaseActivity {

    /**
     * Set only by the handler; onClick reads it, and the click listener is attached only after adv
     * has been parsed, so it is set by then.
     */
    private Adv adv;

    ImageView img_adv, img_logo;

    MyHandler myHandler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Delay in seconds used when the reply is null, not shown, or of another kind.
            int duration = 1;
            switch (msg.what) {
                case INT_ADVERTISINGUPDATESERVICE:
                    if (msg.obj!=null){
                        adv = gson.fromJson(msg.obj.toString(), Adv.class);
                        if (adv != null && adv.isShow()) {
                            if (adv.isUpdate()) {
                                // When the reply marks an update, the image loader's disk cache is
                                // cleared so the picture is not taken from the cache.
                                ImageLoader.getInstance().clearDiskCache();
                            }
                            duration = adv.getDuration();

                            if (adv.getPictureUrl().length()!=0){

                                img_logo.setVisibility(View.GONE);
                                ImageLoader.getInstance().displayImage(adv.getPictureUrl(), img_adv, CXYApplication.options);
                                img_adv.setVisibility(View.VISIBLE);
                                // The image becomes clickable only when the ad has a non-empty
                                // link.
                                if (adv.getUrl().length()>0){
                                    img_adv.setOnClickListener(LoadingActivity.this);
                                }
                            }
                        }
                    }
                    break;
            }

            // This runs for every message, whatever its what, so the activity always finishes
            // after duration seconds: a duration of 3 gives a 3000 ms delay, and 0 finishes at
            // once.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    finish();
                }
            }.sendEmptyMessageDelayed(1, duration * 1000);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading);
        img_adv = (ImageView) findViewById(R.id.img_adv);
        img_logo = (ImageView) findViewById(R.id.img_logo);

        getAdv();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_adv:
                Intent intent = new Intent(this, AdvActivity.class);
                intent.putExtra("url", adv.getUrl());
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取广告
     */
    private void getAdv() {
        gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("lastUpdateTime", new DateUtils().getCurrentDate());
        new RequestThread(this, myHandler, gson.toJson(params), "ADVERTISINGUPDATESERVICE", INT_ADVERTISINGUPDATESERVICE).start();
    }


}
