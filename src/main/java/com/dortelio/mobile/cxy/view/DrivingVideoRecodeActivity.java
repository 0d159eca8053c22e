/*
 * Shows driving video records for the user's first vehicle in a RecyclerView. onCreate builds the
 * list, then askVideoRecode sends GETXCJLVIDEOINFOSERVICE on a RequestThread with the phone number
 * and plate. The reply comes back through handler, which parses it with Gson into a VideoRecode
 * and installs a new VideoRecodeAdapter.
 */
package com.dortelio.mobile.cxy.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.adapter.VideoRecodeAdapter;
import com.dortelio.mobile.cxy.bean.UUserVehicleInfo;
import com.dortelio.mobile.cxy.bean.VideoRecode;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;

import java.util.HashMap;
import java.util.Map;

/**
 * 行车视频记录界面
 */
public class DrivingVideoRecodeActivity extends BaseActivity {
    private TextView tv_title;
    private UUserVehicleInfo vehicleInfo;// 车辆信息
    private VideoRecode videoRecode;
    private VideoRecodeAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recycleview);
        intiUi();
        askVideoRecode();
    }
    private void intiUi(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getText(R.string.driving_video));

        rl_list = (RecyclerView)findViewById(R.id.rl_list);
        rl_list.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(this);
        rl_list.setLayoutManager(layoutManager);
        //设置item动画
        rl_list.setItemAnimator(new DefaultItemAnimator());

        tv_no_data_tips= (TextView)findViewById(R.id.tv_no_data_tips);
        tv_no_data_tips.setVisibility(View.VISIBLE);
        // The tips stay visible until a reply with videos arrives. The query in askVideoRecode runs
        // whether or not isJiHUO is set.
        if (!CXYApplication.isJiHUO) {
            tv_no_data_tips.setText(getString(R.string.no_msg_video));
        }
    }

    /**
     * 查询行车记录视频
     */
    private void askVideoRecode() {
        gson= new Gson();
        Map<String,String> params=new HashMap<String, String>();
        // The phone number is added only when present; the request can go out without it.
        if (CXYApplication.uUser.getPhoneNo()!=null){//电话号码可能为Null
            params.put("phoneNo", CXYApplication.uUser.getPhoneNo());
        }
        // The request is sent only when the user has at least one vehicle; the plate from getHphm
        // of the first one is used with newFlag "1". With no vehicles nothing is sent, and the
        // tips remain.
        if (CXYApplication.uUser.getUserVehicleinfos()!=null
                &&CXYApplication.uUser.getUserVehicleinfos().size()!=0){
            vehicleInfo= CXYApplication.uUser.getUserVehicleinfos().get(0);
            params.put("carNo",vehicleInfo.getHphm());
            params.put("newFlag","1");
            (new RequestThread(this,handler,gson.toJson(params), "GETXCJLVIDEOINFOSERVICE", INT_GETXCJLVIDEOINFOSERVICE)).start();
        }
    }
    /**
     * 后台响应
     */
   MyHandler handler=new MyHandler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies with no obj are ignored.
            if (msg.obj==null)
                return;
            switch (msg.what){
                case INT_GETXCJLVIDEOINFOSERVICE:
                    // The whole reply is parsed as a VideoRecode. A null record or a missing or
                    // empty video list shows "暂无数据" and keeps the tips.
                    videoRecode = gson.fromJson(msg.obj.toString(), VideoRecode.class);
                    if (videoRecode==null||videoRecode.getVideoInfos()==null
                            ||videoRecode.getVideoInfos().size()==0){
                        showMsg("暂无数据");
                        return;
                    }
                    // Each successful reply installs a new adapter instead of updating an existing
                    // one.
                    adapter =new VideoRecodeAdapter(DrivingVideoRecodeActivity.this,videoRecode);
                    rl_list.setAdapter(adapter);
                    //有数据时隐藏提示
                    tv_no_data_tips.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        };
    };
}
