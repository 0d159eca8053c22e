/*
 * Shows a car's position with its address on a 2D AMap map. When CXYApplication.isJiHUO is set, it
 * either plots a start point passed in the intent or asks the server for the vehicle's last point.
 * That point is converted from GPS to the map's coordinate system, marked, and its address found
 * by reverse geocoding. Otherwise it shows the device's last known location from the shared
 * location client. The handler, the location listener and onCreate all write the shared lat and
 * lon fields. The MapView needs each lifecycle call passed on to it, and onResume starts location
 * updates once permission is granted.
 */
package com.dortelio.mobile.cxy.view;

import android.Manifest;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.HsjLastPointInfo;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图位置查询页面
 */

public class LocationMapActivity extends BaseActivity implements AMapLocationListener, GeocodeSearch
        .OnGeocodeSearchListener {


    private MapView aMapView;
    private AMap aMap;
    /**
     * Last point placed on the map: changeLocation sets it in converted coordinates, and
     * getMylocation sets it as the client reports it.
     */
    private LatLng desLatLng;
    /**
     * Taken from the application rather than created here, so onDestroy only unregisters this
     * activity as a listener.
     */
    private AMapLocationClient mLocationClient;
    private double lat, lon;

    private GeocodeSearch geocoderSearch;      //地理编码搜索接口
    private TextView tv_address, tv_tips;
    private String addressName = "暂时获取不了该地点的位置";

    MyHandler myHandler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INT_GETHSJLASTPOINTSERVICE://获取最后位置

                    if (msg.obj != null) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(msg.obj.toString());
                            // get throws JSONException if "hsjLastPointInfo" is absent; the catch
                            // below then leaves the map unchanged.
                            HsjLastPointInfo lastPointInfo = gson.fromJson(jsonObject.get("hsjLastPointInfo").toString(), HsjLastPointInfo.class);
                            // With no stored point, the device's last known location is shown
                            // instead; break leaves the switch from inside the try.
                            if (lastPointInfo == null) {
                                getMylocation();
                                break;
                            }
                            // Coordinates arrive as numeric strings in millionths of a degree, so
                            // "116397428" becomes 116.397428.
                            lon = Double.valueOf(lastPointInfo.getGpslng()) / 1000000;
                            lat = Double.valueOf(lastPointInfo.getGpslat()) / 1000000;
                            changeLocation(lat, lon);
                            LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
                            // The raw GPS point is looked up rather than desLatLng, which matches
                            // the GPS coordinate type set in getAddress; the address arrives later
                            // in onRegeocodeSearched.
                            getAddress(latLonPoint);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_address = (TextView) findViewById(R.id.tv_address);
        mLocationClient = CXYApplication.getInstance().mLocationClient;

        aMapView = (MapView) findViewById(R.id.map);
        aMapView.onCreate(savedInstanceState);//此方法必须重写
        aMap = aMapView.getMap();

        if (CXYApplication.isJiHUO) {
            if (getIntent().getBooleanExtra("isSetUP", false)) {
                tv_title.setText("启动位置");
                tv_tips.setText("爱车启动时位置：");
                tv_address.setText(CXYApplication.hsjInfo.getAddress());
                // The lat and lon extras must be numeric strings in millionths of a degree;
                // Double.valueOf throws if either is missing or not a number.
                lon = Double.valueOf(getIntent().getStringExtra("lon")) / 1000000;
                lat = Double.valueOf(getIntent().getStringExtra("lat")) / 1000000;
                changeLocation(lat, lon);
            } else {
                tv_title.setText("位置查询");
                tv_tips.setText("你的车辆当前所在位置：");
                //实例化地理编码搜索接口
                geocoderSearch = new GeocodeSearch(this);
                geocoderSearch.setOnGeocodeSearchListener(this);
                getHSJLastLaction();
            }
        } else {
            if (getIntent().getBooleanExtra("isSetUP", false))
                tv_title.setText("启动位置");
            else
                tv_title.setText("位置查询");
            // If the client has no last known location yet, this activity registers for updates so
            // that onLocationChanged can fill the map later.
            performCodeWithPermission("请求定位权限", new PermissionCallback() {

                @Override
                public void hasPermission() {
                    if (mLocationClient.getLastKnownLocation() == null)
                        mLocationClient.setLocationListener(LocationMapActivity.this);
                }

                @Override
                public void noPermission() {

                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            // Runs right after the permission request, so a location the client already knows is
            // shown without waiting.
            getMylocation();
        }
    }

    /**
     * 获取激活设定上的最后位置
     */
    private void getHSJLastLaction() {
        Map<String, String> params = new HashMap<>();
        // The first registered vehicle is used, so the user must have at least one.
        params.put("hphm", CXYApplication.uUser.getUserVehicleinfos().get(0).getHphm());
        params.put("hpzl", CXYApplication.uUser.getUserVehicleinfos().get(0).getHpzl());

        gson = new Gson();
        new RequestThread(this, myHandler, gson.toJson(params), "GETHSJLASTPOINTSERVICE", INT_GETHSJLASTPOINTSERVICE).start();
    }

    /**
     * 动态转换坐标系 转到火星坐标系
     */
    private void changeLocation(double lat, double lon) {
        CoordinateConverter converter = new CoordinateConverter();
        //选择转换的坐标 转化准确度将影响最终结果 .
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(lat, lon));
        desLatLng = converter.convert();
        Log.i("aMap", desLatLng.toString());

        // Zoom level 17 centres the camera closely on the point.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(desLatLng, 17));
        aMap.addMarker(new MarkerOptions().position(desLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_location)));

    }


    /**
     * 获取目前所在路段信息
     */
    private void getMylocation() {
        // Uses only the client's cached result; when it is null nothing changes, and a later
        // onLocationChanged calls this method again.
        AMapLocation location = mLocationClient.getLastKnownLocation();
        if (location != null) {
            tv_address.setText("您当前在：" + location.getAddress());

            // Unlike changeLocation, nothing is converted here; the client's coordinates go on the
            // map as they are, with the default marker.
            lon = location.getLongitude();
            lat = location.getLatitude();
            desLatLng = new LatLng(lat, lon);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(desLatLng, 17));
            aMap.addMarker(new MarkerOptions().position(desLatLng));
        }
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        aMapView.onDestroy();
        // Removes this listener from the shared client, which outlives the activity.
        mLocationClient.unRegisterLocationListener(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        aMapView.onResume();
        // Each resume starts the shared client once the location permissions are granted; updates
        // reach onLocationChanged only if onCreate registered this activity.
        performCodeWithPermission("请求访问相机权限", new PermissionCallback() {

            @Override
            public void hasPermission() {
                CXYApplication.getInstance().mLocationClient.startLocation();
            }

            @Override
            public void noPermission() {

            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        aMapView.onPause();
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 means success, and only then is the location used.
            if (aMapLocation.getErrorCode() == 0) {
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);//定位时间
                aMapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                aMapLocation.getCountry();//国家信息
                aMapLocation.getProvince();//省信息
                aMapLocation.getCity();//城市信息
                aMapLocation.getDistrict();//城区信息
                aMapLocation.getStreet();//街道信息
                aMapLocation.getStreetNum();//街道门牌号信息
                aMapLocation.getCityCode();//城市编码
                aMapLocation.getAdCode();//地区编码
                aMapLocation.getAoiName();//获取当前定位点的AOI信息
                Log.i("Amap", aMapLocation.toString());
                // Stopping after the first good result means the map is updated once;
                // getMylocation then reads the client's last known location.
                mLocationClient.stopLocation();
                getMylocation();
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());

            }
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        aMapView.onSaveInstanceState(outState);
    }

    /**
     * Forward geocoding is not used; the method exists because OnGeocodeSearchListener requires
     * it.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // On any code but success, or an empty result, the current addressName is shown, which
        // is either the default message or the last found address.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {

            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress() + "附近";
            }
        }
        tv_address.setText(addressName);
    }

    public void getAddress(final LatLonPoint latLonPoint) {
        // The lookup uses a search radius of 200 around the point and treats the point as GPS
        // coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.GPS);//逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
        geocoderSearch.getFromLocationAsyn(query);//异步查询
    }

}
