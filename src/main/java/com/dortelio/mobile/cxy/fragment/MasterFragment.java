/*
 * Builds the car owner home page: a three-column grid of AppServices in which header and bottom
 * items span the full width. On resume, for a logged-in user, it starts up to three requests:
 * traffic records for the first vehicle, and license info and license records when both jszhm and
 * dabh are non-empty. The handler applies each reply to the adapter and copies it into static
 * fields of HomeTabActivity. onViewCreated reads those fields back to fill a new adapter without
 * waiting for the network. License objects are added to CXYApplication.drivingLicenseList, with
 * entries checked by sfzmhm through ifContainOf.
 */
package com.dortelio.mobile.cxy.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.adapter.MasterAdapter;
import com.dortelio.mobile.cxy.bean.AppServices;
import com.dortelio.mobile.cxy.bean.CarRecode;
import com.dortelio.mobile.cxy.bean.CarRecodeInfo;
import com.dortelio.mobile.cxy.bean.DrivingLicense;
import com.dortelio.mobile.cxy.bean.DrivingLicenseWfRecode;
import com.dortelio.mobile.cxy.bean.UUserVehicleInfo;
import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.DateUtils;
import com.dortelio.mobile.cxy.view.HomeTabActivity;
import com.dortelio.mobile.cxy.wedgit.HomeFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名: MasterFragment
 * 描述: 车主
 */
public class MasterFragment extends HomeFragment implements Content {

    private RecyclerView mRecyclerView;
    private GridLayoutManager gridLayoutManager;
    public MasterAdapter adapter;
    private static MasterFragment fragment;
    /**
     * Assigned inside each request method before its thread starts. The handler has no Gson of its
     * own and depends on this field being set by then.
     */
    private Gson gson;

    public static MasterFragment getInstance() {
        if (fragment == null) {
            fragment = new MasterFragment();
        }

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_personal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(gridLayoutManager);


        adapter = new MasterAdapter(getActivity(), new ArrayList<AppServices>());
        // Takes the weather already cached in CXYApplication; this fragment never requests it.
        adapter.setWeather(CXYApplication.weather);

        // Restores results from earlier replies that were cached on HomeTabActivity, so a
        // recreated view shows data before any new reply arrives.
        if (HomeTabActivity.carRecodes != null) {
            adapter.setCarRecodes(HomeTabActivity.carRecodes);
        }
        if (HomeTabActivity.day != null) {
            adapter.setDay(HomeTabActivity.day);
        }
        if (HomeTabActivity.drivingLicense != null) {
            adapter.setDrivingLicense(HomeTabActivity.drivingLicense);
        }
        if (HomeTabActivity.recodes != null) {
            adapter.setRecodes(HomeTabActivity.recodes);
        }
        if (gridLayoutManager != null) {


            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and bottom positions take all 3 spans, and every other item takes 1,
                    // so service items form rows of three.
                    return adapter.isHeaderView(position) || adapter.isBottomView(position)
                            ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // No user means no requests; the adapter still gets attached below with only the cached
        // data.
        if (CXYApplication.uUser != null) {
            List<UUserVehicleInfo> vehicleInfos = CXYApplication.uUser.getUserVehicleinfos();
            if (vehicleInfos != null && vehicleInfos.size() > 0) {
                adapter.setUserVehicleInfo(vehicleInfos);//用户车辆列表
                // Only the first vehicle in the list is queried.
                askCarInfo(vehicleInfos.get(0));//查询车辆信息
            }
            // Both jszhm and dabh must be non-empty, because both license requests send them as
            // sfzmhm and dabh.
            if (CXYApplication.uUser.getJszhm()!= null && CXYApplication.uUser.getJszhm().length() > 0
                    && CXYApplication.uUser.getDabh() != null && CXYApplication.uUser.getDabh().length()>0) {

                astJSZXX(CXYApplication.uUser.getJszhm(), CXYApplication.uUser.getDabh());//查询驾驶证
                astJSZWF(CXYApplication.uUser.getJszhm(), CXYApplication.uUser.getDabh());//查询违法
            }
        }
        // The adapter is attached on each resume. Replies that arrive later update it through
        // notifyDataSetChanged.
        mRecyclerView.setAdapter(adapter);
    }

    MyHandler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null reply body is ignored for every request code.
            if (msg.obj == null) {
                return;
            }
            switch (msg.what) {
                case INT_CAR_INFO:
                    CarRecodeInfo carRecodeInfo = gson.fromJson(msg.obj.toString(), CarRecodeInfo.class);
                    List<CarRecode> tempCarRecodes = carRecodeInfo.getRecords();
                    // Only a non-empty record list replaces the cached one. That case also clears
                    // CXYApplication.carError.
                    if (tempCarRecodes.size() > 0) {
                        adapter.setCarRecodes(tempCarRecodes);
                        HomeTabActivity.carRecodes = tempCarRecodes;
                        adapter.notifyDataSetChanged();
                        CXYApplication.carError = "";  //保存车辆违法状况
                    }
                    // The license embedded in the car reply is not added when the list already
                    // holds an entry with the same sfzmhm.
                    if (CXYApplication.drivingLicenseList.size() >0
                            && carRecodeInfo.getJsz()!= null && ifContainOf(carRecodeInfo.getJsz())) {
                        break;//假如包含就不再去存储jsz这个驾驶证id了，如果没有包含  且有数据  则存入
                    }
                    // A license with no sfzmhm, or no license at all, is never added to the list.
                    if (carRecodeInfo.getJsz() == null || carRecodeInfo.getJsz().getSfzmhm() == null
                            || carRecodeInfo.getJsz().getSfzmhm().length() == 0) //假如无 身份证 就不是有内容
                        break;
                    CXYApplication.drivingLicenseList.add(carRecodeInfo.getJsz());
                    break;
                case INT_GET_JSZXX:
                    DrivingLicense d = gson.fromJson(msg.obj.toString(), DrivingLicense.class);
                    // If d is non-null, the renewal days are recomputed whether the list is empty
                    // or not. With an empty list, d is then added. With a non-empty list, d is
                    // added only if no entry shares its sfzmhm.
                    if (d != null && CXYApplication.drivingLicenseList.size() == 0) {
                        setDrivingLicenseDay(d);
                    } else {
                        if (CXYApplication.drivingLicenseList.size() >0 && d!= null) {
                            setDrivingLicenseDay(d);
                            if (ifContainOf(d)) {
                                break;
                            }
                        }
                    }
                    if (d != null) {
                        // Inserted at index 0, so a license from this request comes before any
                        // added from the car reply.
                        CXYApplication.drivingLicenseList.add(0, d);//添加到驾驶证列表
                    }
                    break;
                case INT_GET_JSZWF:
                    try {
                        // The reply must be a JSON object whose "records" array is parsed as a
                        // list through the TypeToken. A missing key throws a JSONException, which
                        // is logged, and the adapter is left unchanged.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        List<DrivingLicenseWfRecode> recodes = gson.fromJson(jsonObject.get("records").toString(),
                                new TypeToken<List<DrivingLicenseWfRecode>>(){}.getType());
                        if (recodes != null && recodes.size() >= 1) {
                            // Only a list with at least one record clears CXYApplication.jszError
                            // and replaces the shown records.
                            CXYApplication.jszError = ""; //保存驾驶证是否违法
                            // 违法信息显示
                            adapter.setRecodes(recodes);
                            HomeTabActivity.recodes = recodes;
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("error",e.toString());
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 查看车辆违法信息
     */
    protected void askCarInfo(UUserVehicleInfo vehicleInfo) {
        gson = new Gson();
        Map<String, String> params = new HashMap<>();
        // Sends the plate number, plate type and vehicle code of the chosen vehicle to the car
        // traffic service.
        params.put("hphm", vehicleInfo.getHphm());
        params.put("hpzl", vehicleInfo.getHpzl());
        params.put("clsbdm", vehicleInfo.getClsbdh());
        new RequestThread(getActivity(), handler, gson.toJson(params), "HPHMTRAFFICINFOSERVICE", INT_CAR_INFO).start();
    }
    /**
     * 查看驾驶证
     */
    private void astJSZXX(String sfz, String dabh) {
        gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("sfzmhm", sfz);
        params.put("dabh", dabh);
        new RequestThread(getActivity(), handler, gson.toJson(params), "JSZINFOSERVICE", INT_GET_JSZXX).start();
    }
    /**
     * 查看驾驶证违法信息
     */
    private void astJSZWF(String sfz, String dabh) {
        gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("sfzmhm", sfz);
        params.put("dabh", dabh);
        new RequestThread(getActivity(), handler, gson.toJson(params), "JSZTRAFFRECORDSERVICE", INT_GET_JSZWF).start();
    }

    /**
     * 计算期限换证还有多少天
     */
    private void setDrivingLicenseDay(DrivingLicense d) {
        // Parses cclzrq into a Calendar and compares today's month and day with it (Calendar.MONTH
        // is zero-based, hence the +1). If that month and day are still ahead this year, getDay
        // gets false; otherwise it gets true. For example, today 10 March against 5 June gives 3 <
        // 6, so false; today 20 June against 5 June reaches the else branch, so true.
        adapter.setDrivingLicense(d);
        HomeTabActivity.drivingLicense = d;
        Date cclzrqTime = DateUtils.getDate(d.getCclzrq());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(cclzrqTime.getTime());
        int day = 0;
        if (DateUtils.getIntMonthNow() < calendar.get(Calendar.MONTH) + 1) {
            day = DateUtils.getDay(calendar, false);
        } else if (DateUtils.getIntMonthNow() == calendar.get(Calendar.MONTH) + 1 &&
                DateUtils.getIntTodayNow() < calendar.get(Calendar.DAY_OF_MONTH)) {
            day = DateUtils.getDay(calendar, false);
        } else {
            day = DateUtils.getDay(calendar, true);
        }
        // The count is shown with the 天 suffix and cached on HomeTabActivity, so a recreated view
        // can show it again.
        adapter.setDay(day + "天");
        HomeTabActivity.day = adapter.getDay();
        adapter.notifyDataSetChanged();
    }

    /**
     * 从驾驶证列表里判断有没有包含这个驾驶证id
     */
    private boolean ifContainOf(DrivingLicense drivingLicense) {
        // Matches on sfzmhm against each list entry and stops at the first equal one. It returns
        // false for an empty list or a null sfzmhm argument. Entries whose own sfzmhm is null
        // never match, because equals is called on the argument.
        boolean isContainOf = false;
        for (DrivingLicense d : CXYApplication.drivingLicenseList) {
            if (drivingLicense.getSfzmhm() == null) {
                return isContainOf;
            }
            if (drivingLicense.getSfzmhm().equals(d.getSfzmhm())) {
                isContainOf = true;
                break;
            }
        }
        return isContainOf;
    }
}
