/*
 * Shows the driving screen, whose cards depend on whether a device record (HSJInfo) is held in
 * CXYApplication. On resume it either asks the server for that record through a RequestThread,
 * whose reply arrives in the handler, or draws the cached record straight away through setMyhsj.
 * The handler parses the JSON reply into CXYApplication.hsjInfo and sets CXYApplication.isJiHUO,
 * so later resumes skip the request. Clicks open related activities. The two location rows share
 * one map Intent, whose coordinates come from the same shared record.
 */
package com.dortelio.mobile.cxy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.HSJInfo;
import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.DateUtils;
import com.dortelio.mobile.cxy.view.AboutHSJActivity;
import com.dortelio.mobile.cxy.view.DrivingPhotoRecodeActivity;
import com.dortelio.mobile.cxy.view.DrivingVideoRecodeActivity;
import com.dortelio.mobile.cxy.view.LocationMapActivity;
import com.dortelio.mobile.cxy.view.MipcaActivityCapture;
import com.dortelio.mobile.cxy.view.MyHSJActivity;
import com.dortelio.mobile.cxy.wedgit.HomeFragment;

/**
 * @类名: DrivingFragment
 * @描述: 驾驶fragment
 */
public class DrivingFragment extends HomeFragment implements View.OnClickListener, Content{
    private AQuery aQuery;
    /**
     * Only one state is meant to show at a time: cv_my when a record exists, otherwise
     * cv_know_more and cv_active together.
     */
    private CardView cv_my, cv_know_more, cv_active;
    private static DrivingFragment fragment;
    /**
     * Set by setMyhsj and read by onClick. It is true only when the record has a non-empty start
     * time, and it decides whether either location row opens the map.
     */
    private boolean hasCarLocation = false;//是否有启动位置

    /**
     * Lazily creates one instance held in a static field, so every call returns the same fragment
     * object.
     */
    public static DrivingFragment getInstance() {
        if (fragment == null) {
            fragment = new DrivingFragment();
        }

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_driving, container, false);
    }
    
    MyHandler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies from getHSJ are delivered here with msg.what set to the request code.
            super.handleMessage(msg);
            Gson gson = new Gson();
            // All three cards are hidden first, so each branch below only has to switch on the
            // cards for its own state.
            cv_my.setVisibility(View.GONE);
            cv_know_more.setVisibility(View.GONE);
            cv_active.setVisibility(View.GONE);
            switch (msg.what) {
                case INT_GET_HSJ_INFO:
                    // A missing reply body is treated as not activated, which shows the learn-more
                    // and activate cards.
                    if (msg.obj == null) {
                        cv_know_more.setVisibility(View.VISIBLE);
                        cv_active.setVisibility(View.VISIBLE);
                    } else {
                        // The parsed record is stored application-wide, where setMyhsj and onClick
                        // read it. A null parse result is handled the same way as a missing reply.
                        CXYApplication.hsjInfo = gson.fromJson(msg.obj.toString(), HSJInfo.class);
                        if (CXYApplication.hsjInfo != null) {
                            setMyhsj();
                            // Once this flag is set, onResume calls setMyhsj directly instead of
                            // sending a new request.
                            CXYApplication.isJiHUO = true;
                        } else {
                            cv_know_more.setVisibility(View.VISIBLE);
                            cv_active.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }

        }
    };

    private void getHSJ() {
        // Sends an empty body to the named service. The reply comes back to handler tagged
        // INT_GET_HSJ_INFO, which is the only case the handler acts on.
        new RequestThread(getActivity(), handler, "", "CHECKUSERHSJBDSERVICE", INT_GET_HSJ_INFO).start();
    }

    /**
     * Requires CXYApplication.hsjInfo to be non-null, because it dereferences it without a check.
     * It is reached only after a successful parse or when isJiHUO is already set.
     */
    private void setMyhsj() {
        cv_my.setVisibility(View.VISIBLE);
        cv_know_more.setVisibility(View.GONE);
        cv_active.setVisibility(View.GONE);
        // A non-empty start time fills the text with the converted time and the address, and
        // enables the map. An empty start time shows the placeholder text and disables the
        // location rows.
        if (!TextUtils.isEmpty(CXYApplication.hsjInfo.getStartTime())) {
            aQuery.id(R.id.tv_start).text("您的爱车于" + DateUtils.convertStantardTime(CXYApplication.hsjInfo.getStartTime()) + "启动，请注意安全驾驶，启动地点：" + CXYApplication.hsjInfo.getAddress());
            hasCarLocation= true;
        } else {
            aQuery.id(R.id.tv_start).text("暂时没有启动信息");
            hasCarLocation = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // AQuery is bound to this fragment's root view, so the ids below resolve inside this
        // layout only.
        aQuery = new AQuery(view);
        aQuery.id(R.id.btn_my).clicked(this);
        aQuery.id(R.id.btn_know_more).clicked(this);
        aQuery.id(R.id.btn_active).clicked(this);
        aQuery.id(R.id.ll_location).clicked(this);//历史位置
        aQuery.id(R.id.ll_car_location).clicked(this);//当前位置
        aQuery.id(R.id.ll_video).clicked(this);
        aQuery.id(R.id.ll_photo).clicked(this);
        aQuery.id(R.id.ll_service).clicked(this);

        // The cards are looked up here, so neither the handler nor setMyhsj may run before
        // onViewCreated.
        cv_my = (CardView)view.findViewById(R.id.cv_my);
        cv_know_more = (CardView)view.findViewById(R.id.cv_know_more);
        cv_active = (CardView)view.findViewById(R.id.cv_active);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Without activation the record is fetched; with it, the cached record is redrawn on every
        // resume.
        if (!CXYApplication.isJiHUO) {
            getHSJ();
        } else {
            setMyhsj();
        }
    }

    @Override
    public void onClick(View v) {
        // Built before the switch so that both location cases can fill in and launch the same
        // Intent.
        Intent mapIntent = new Intent(getActivity(), LocationMapActivity.class);
        switch (v.getId()) {
            case R.id.btn_active:
                Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
                // Opens the capture screen with isRegister set to false.
                intent.putExtra("isRegister", false);
                startActivity(intent);
                break;
            case R.id.btn_know_more:
                startActivity(new Intent(getActivity(), AboutHSJActivity.class));
                break;
            case R.id.btn_my:
                startActivity(new Intent(getActivity(), MyHSJActivity.class));
                break;
            case R.id.ll_car_location://当前位置
                // Current location needs activation. It adds isSetUP=true and then, having no
                // break, falls through into the history case to reuse its coordinate logic.
                // Without activation it returns and nothing opens.
                if (CXYApplication.isJiHUO) {
                    mapIntent.putExtra("isSetUP", true);
                } else {
                    return;
                }

            case R.id.ll_location://历史位置，

                // The map opens only when setMyhsj found a start time; otherwise the click does
                // nothing.
                if (hasCarLocation) {//判断是否有经纬度组数，是否激活
                // Real coordinates are sent only when both lng and lat are non-empty. If either
                // one is empty, the fixed string "1" is sent for both.
                if (CXYApplication.hsjInfo != null && !TextUtils.isEmpty(CXYApplication.hsjInfo.getLng())  //判断车辆是否最近启动，有无位置
                        && !TextUtils.isEmpty(CXYApplication.hsjInfo.getLat())) {
                        mapIntent.putExtra("lon", CXYApplication.hsjInfo.getLng());
                    mapIntent.putExtra("lat", CXYApplication.hsjInfo.getLat());
                            
                } else {
                    mapIntent.putExtra("lon", "1");
                    mapIntent.putExtra("lat", "1");
                }
                startActivity(mapIntent);
                }
               //没有位置信息，则无法显示地图
                break;
            case R.id.ll_video:
                startActivity(new Intent(getActivity(), DrivingVideoRecodeActivity.class));
                break;
            case R.id.ll_photo:
                startActivity(new Intent(getActivity(), DrivingPhotoRecodeActivity.class));
                break;
            // This row is registered for clicks but has no action.
            case R.id.ll_service://常用服务，这里没有应用
                break;
        }
    }
}
