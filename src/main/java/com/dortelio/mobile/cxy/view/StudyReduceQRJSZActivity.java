/*
 * Shows the user's driving-licence number from CXYApplication.uUser. On btn_next it checks that
 * licence together with the first bound vehicle through CHECKXXMFDATASERVICE. The button is
 * disabled before the request and re-enabled by the handler on any reply. A reply parsed as a
 * successful CheckStudyReduceInfo opens StudyReduceYXSJActivity and closes this screen.
 * tv_how_2_smrz opens the real-name process page.
 */
package com.dortelio.mobile.cxy.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.CheckStudyReduceInfo;
import com.dortelio.mobile.cxy.bean.UUserVehicleInfo;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.MyAlertDialogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 驾驶证确认界面
 */
public class StudyReduceQRJSZActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_reduce_qrjsz);
        aQuery = new AQuery(this);
        aQuery.id(R.id.tv_title).text("确认驾驶证");
        aQuery.id(R.id.tv_name).text("驾驶证号");
        aQuery.id(R.id.tv_value).text(CXYApplication.uUser.getJszhm());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.btn_next:
                // Only status 3 lets the check go ahead. Any other value shows the real-name
                // message and leaves the button enabled.
                int state = Integer.valueOf(CXYApplication.uUser.getStatus());
                if (3 != state)
                {
                    showMsg("该驾驶证未完成实名验证，请先进行实名验证。");
                    aQuery.id(R.id.btn_next).clickable(true);
                }
                else
                {
                    showMsg("正在校验驾照和车辆信息");
                    aQuery.id(R.id.btn_next).clickable(false);
                    checkJSZ();
                }
                break;
            case R.id.tv_how_2_smrz:
                startActivity(new Intent(this,StudyReduceRhsmActivity.class));
                break;

        }
    }

    public void goNext(){
        startActivity(new Intent(this,StudyReduceYXSJActivity.class));
        finish();
    }

    /**
     * Sends the licence number and dabh along with hphm, hpzl and clsbdh of the first vehicle.
     * With a null or empty vehicle list it re-enables the button, shows the add-vehicle tip dialog
     * and sends nothing.
     */
    protected void checkJSZ(){
        gson = new Gson();
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsz", CXYApplication.uUser.getJszhm());
        params.put("dabh", CXYApplication.uUser.getDabh());

        if (null == CXYApplication.uUser.getUserVehicleinfos() || 0 == CXYApplication.uUser.getUserVehicleinfos().size()) {
            aQuery.id(R.id.btn_next).clickable(true);
            MyAlertDialogUtils.buildMsgDialog(this, getString(R.string.tips), getString(R.string.add_cl_tips));
            return;
        }
        // Only the first vehicle in the list is checked; any others are ignored.
        UUserVehicleInfo vehicleInfo = CXYApplication.uUser.getUserVehicleinfos().get(0);
        params.put("hphm", vehicleInfo.getHphm());
        params.put("hpzl", vehicleInfo.getHpzl());
        params.put("clsbdh", vehicleInfo.getClsbdh());
        new RequestThread(this, handler, gson.toJson(params), "CHECKXXMFDATASERVICE", INT_CHECKXXMFDATASERVICE).start();
    }

    MyHandler handler = new MyHandler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            aQuery.id(R.id.btn_next).clickable(true);
            // A reply with a null obj re-enables the button but shows no message.
            if (msg.obj != null) {
                switch (msg.what) {
                    case INT_CHECKXXMFDATASERVICE:
                        try {
                            // Parses with the gson field assigned in checkJSZ. Parse errors are
                            // only logged, and the button was already re-enabled above.
                            CheckStudyReduceInfo checkStudyReduceInfo = gson.fromJson(msg.obj.toString(), CheckStudyReduceInfo.class
                            );
                            if (checkStudyReduceInfo != null && checkStudyReduceInfo.isSuccess()) {
                                showMsg(checkStudyReduceInfo.getMsg());
                                goNext();
                            } else if (checkStudyReduceInfo != null) {
                                showMsg(checkStudyReduceInfo.getMsg());
                            }
                           
                        } catch (Exception e) {
                            Log.e("error", e.toString());
                        }
                        break;
                }
            }
        }

    };
}
