/*
 * Hosts the home screen: a bottom navigation bar swaps three fragments in one container, and a
 * city label drives the weather and service-list requests. Each network call runs on a
 * RequestThread or RequestWeatherThread and answers through one of two MyHandler instances.
 * handler receives the head image and the city list, while myHandler receives weather, services
 * and HSJ info. Replies are written into static CXYApplication fields and into the master
 * fragment's adapter. initUi must run before any request, because it creates gson and tv_city, and
 * both handlers and the request methods read them.
 */
package com.dortelio.mobile.cxy.view;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.AppServices;
import com.dortelio.mobile.cxy.bean.CarRecode;
import com.dortelio.mobile.cxy.bean.City;
import com.dortelio.mobile.cxy.bean.DrivingLicense;
import com.dortelio.mobile.cxy.bean.DrivingLicenseWfRecode;
import com.dortelio.mobile.cxy.bean.HSJInfo;
import com.dortelio.mobile.cxy.bean.Weather;
import com.dortelio.mobile.cxy.bottom.AHBottomNavigation;
import com.dortelio.mobile.cxy.bottom.AHBottomNavigationItem;
import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.fragment.DrivingFragment;
import com.dortelio.mobile.cxy.fragment.MasterFragment;
import com.dortelio.mobile.cxy.fragment.PersonalFragment;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.net.RequestWeatherThread;
import com.dortelio.mobile.cxy.utils.FileManager;
import com.dortelio.mobile.cxy.utils.PhotoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页界面
 */
public class HomeTabActivity extends AppCompatActivity implements View.OnClickListener, Content {
    /**
     * Taps on the view with the tv_city id reach onClick, which opens the city picker; its text is
     * also the city sent by askWeather and askAppService.
     */
    public TextView tv_city;
    private FragmentManager fragmentManager = getFragmentManager();
    /**
     * Insertion order in initUi fixes the tab positions 0, 1 and 2 that onTabSelected switches on.
     */
    private ArrayList<AHBottomNavigationItem> bottomNavigationItems = new ArrayList<>();
    private PersonalFragment personalFragment;
    private MasterFragment masterFragment;
    private DrivingFragment drivingFragment;
    /**
     * askWeather and askAppService replace this instance, so each handler parses with whichever
     * Gson is current; it is never null once initUi has run.
     */
    private Gson gson;
    /**
     * These static lists are shared by every instance; onCreate resets them each time, so a new
     * home screen never shows the last user's records.
     */
    public static List<CarRecode> carRecodes;
    public static List<DrivingLicenseWfRecode> recodes;
    public static DrivingLicense drivingLicense;
    /**
     * Kept index-aligned with CXYApplication.cities, so a dialog position picks both the label
     * text and the City object.
     */
    private String[] cityStrings;
    private TextView tv_title;
    public static String day = "--";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        CXYApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_home_tab);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // drivingLicenseList is nulled here, but initUi replaces it with an empty list, so it is
        // non-null after onCreate returns.
        carRecodes = new ArrayList<>();
        recodes = null;
        drivingLicense = null;
        day = "--";
        CXYApplication.drivingLicenseList = null;
        initUi();
        // Runs after initUi so that the handler's gson and the views already exist when the reply
        // arrives.
        getHeadIcon();
    }

    /**
     * 获取城市列表
     */
    private void requestCtiy() {
        // Sends an empty body; the reply comes back as INT_CITY on handler, which fills the city
        // list and opens the picker.
        new RequestThread(this, handler, "", "GETCITYSSERVICE", INT_CITY).start();
    }

    /**
     * Handles the head-image and city-list replies on the main thread.
     */
    MyHandler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case INT_GETUSERHEADIMAGESERVICE:
                    // The reply is JSON whose "headImage" string is decoded to a file; a null
                    // reply is ignored.
                    if (msg.obj != null) {
                        try {
                            JSONObject imgJson = new JSONObject(msg.obj.toString());
                            final String imgStr = imgJson.getString("headImage");
                            // The current time in milliseconds names the file, e.g. savePath +
                            // "1712345678901.jpg", so each reply gets a new file rather than
                            // overwriting the last one.
                            final String imageName = FileManager.getSavePhotoFilePath() + System.currentTimeMillis() + ".jpg";
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    // Decoding and writing happen off the main thread, and
                                    // headIcon is set only after GenerateImage returns.
                                    PhotoUtils.GenerateImage(imgStr, imageName);
                                    CXYApplication.headIcon = imageName;
                                }
                            }.start();
                        } catch (JSONException e) {
                            // Malformed JSON or a missing "headImage" key leaves headIcon
                            // unchanged.
                            Log.e("imgJson error", e.toString());
                        }
                    }
                    break;

                case INT_CITY:
                    List<City> cities = gson.fromJson(msg.obj.toString(), new TypeToken<List<City>>() {
                    }.getType());
                    // A null or empty list changes nothing and opens no dialog.
                    if (cities != null && cities.size() > 0) {
                        CXYApplication.cities = cities;
                        cityStrings = new String[cities.size()];
                        for (int i = 0; i < cities.size(); i++) {
                            cityStrings[i] = cities.get(i).getName();
                        }
                        selectCIty();
                    }
                    break;
            }
        }
    };

    /**
     * 获取头像
     */
    private void getHeadIcon() {
        new RequestThread(this, handler, "", "GETUSERHEADIMAGESERVICE", INT_GETUSERHEADIMAGESERVICE).start();
    }

    /**
     * Resolves the city first: a saved "city" JSON preference with a non-empty name wins,
     * otherwise getCity() supplies the device location or the default. It then requests weather
     * and services, builds the tabs and shows the master fragment.
     */
    private void initUi() {
        gson = new Gson();
        CXYApplication.drivingLicenseList = new ArrayList<>();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_city = (TextView) findViewById(R.id.tv_city);
        String cityJson = CXYApplication.preferences.getString("city", null);
        if (cityJson == null || cityJson.length() == 0) {
            tv_city.setText(getCity());
        } else {
            // The parsed city also becomes CXYApplication.city; when no preference exists,
            // CXYApplication.city is left as it was.
            CXYApplication.city = gson.fromJson(cityJson, City.class);
            if (CXYApplication.city.getName() != null && CXYApplication.city.getName().length() > 0)
                tv_city.setText(CXYApplication.city.getName());
            else
                tv_city.setText(getCity());
        }
        // Both requests read the label, so whichever source won above is the city sent.
        askWeather(tv_city.getText().toString());
        askAppService(tv_city.getText().toString());
        AHBottomNavigation bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.master, R.drawable.icon_master, R.color.color_tab_1);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.driving, R.drawable.icon_interconnection, R.color.color_tab_2);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.personal, R.drawable.icon_personal, R.color.color_tab_3);
        bottomNavigationItems.add(item1);
        bottomNavigationItems.add(item2);
        bottomNavigationItems.add(item3);
        // These three objects are reused on every tab switch, so each replace reattaches the same
        // fragment.
        masterFragment = MasterFragment.getInstance();
        drivingFragment = DrivingFragment.getInstance();
        personalFragment = PersonalFragment.getInstance();
        // If the layout lacks the bar, no tabs are added, but the master fragment is still shown
        // below.
        if (bottomNavigation != null) {
            bottomNavigation.addItems(bottomNavigationItems);
            bottomNavigation.setAccentColor(Color.parseColor("#03a9f4"));
            bottomNavigation.setInactiveColor(Color.parseColor("#747474"));
            bottomNavigation.setNotificationBackgroundColor(Color.parseColor("#F63D2B"));
            // Set listeners
            bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int position, boolean wasSelected) {
                    switch (position) {
                        case 0:
                            // Only tab 0 shows the city label; INVISIBLE keeps its layout space on
                            // the other tabs.
                            fragmentManager.beginTransaction().replace(R.id.fragment_container, masterFragment).commit();
                            tv_city.setVisibility(View.VISIBLE);
                            // Re-requests services on each return to tab 0, so the list follows
                            // the label's current city.
                            askAppService(tv_city.getText().toString());
                            tv_title.setText(R.string.master);
                            break;
                        case 1:
                            fragmentManager.beginTransaction().replace(R.id.fragment_container, drivingFragment).commit();
                            tv_city.setVisibility(View.INVISIBLE);
                            tv_title.setText(R.string.driving);
                            break;
                        case 2:
                            fragmentManager.beginTransaction().replace(R.id.fragment_container, personalFragment).commit();
                            tv_city.setVisibility(View.INVISIBLE);
                            tv_title.setText(R.string.personal);
                            break;
                    }
                }
            });
        }
        masterFragment = MasterFragment.getInstance();
        // myHandler writes into masterFragment.adapter, so weather and service replies rely on
        // this fragment having been created.
        fragmentManager.beginTransaction().replace(R.id.fragment_container, masterFragment).commit();
    }

    /**
     * 获取当前城市
     */
    private String getCity() {
        //默认广州
        String city = "广州市";
        // Falls back to the default when there is no last known location or that location has no
        // city.
        if (CXYApplication.getInstance().mLocationClient.getLastKnownLocation() == null || CXYApplication.getInstance().mLocationClient.getLastKnownLocation().getCity() == null) {

        } else {
            city = CXYApplication.getInstance().mLocationClient.getLastKnownLocation().getCity();
        }
        return city;
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the right-slide pair, mirroring the left-slide pair used on entry.
        overridePendingTransition(com.dortelio.mobile.cxy.R.anim.push_right_in, com.dortelio.mobile.cxy.R.anim.push_right_out);
    }

    @Override
    public void onClick(View v) {
        // With cities cached, the name array is rebuilt and the picker opens at once; otherwise
        // requestCtiy fetches the list, and the INT_CITY reply opens the picker.
        switch (v.getId()) {
            case R.id.tv_city:
                Log.e("click", "ddd");
                if (CXYApplication.cities != null && CXYApplication.cities.size() != 0) {
                    cityStrings = new String[CXYApplication.cities.size()];
                    for (int i = 0; i < CXYApplication.cities.size(); i++) {
                        cityStrings[i] = CXYApplication.cities.get(i).getName();
                    }
                    selectCIty();
                } else {
                    requestCtiy();
                }
                break;
        }
    }

    /**
     * 城市选择
     */
    private void selectCIty() {
        // Relies on cityStrings matching CXYApplication.cities index for index. For example,
        // choosing which=2 stores cities.get(2) and shows cityStrings[2].
        new AlertDialog.Builder(this).setTitle("请选择城市").setItems(cityStrings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CXYApplication.city = CXYApplication.cities.get(which);
                // The city is saved as JSON under "city", which initUi reads on the next start,
                // and its name is saved under "location".
                CXYApplication.editor.putString("city", gson.toJson(CXYApplication.city));
                CXYApplication.editor.putString("location", CXYApplication.city.getName());
                // commit() writes synchronously, so the choice is stored before the label and the
                // requests update.
                CXYApplication.editor.commit();
                tv_city.setText(cityStrings[which]);
                askAppService(cityStrings[which]);
                askWeather(CXYApplication.city.getName());
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The HSJ check repeats on every resume until an INT_GET_HSJ_INFO reply sets isJiHUO to
        // true.
        if (!CXYApplication.isJiHUO) {
            getHSJ();
        }
    }

    /**
     * 查询天气
     */
    protected void askWeather(String city) {
        gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("location", city);
        // The body is JSON like {"location":"<city>"}; the reply arrives as INT_WEATHER on
        // myHandler.
        new RequestWeatherThread(this, myHandler, gson.toJson(params), "WEATHERSERVICE", INT_WEATHER).start();
    }

    /**
     * 获取服务列表
     */

    protected void askAppService(String city) {
        gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("city", city);
        // The body is JSON like {"city":"<city>"}; the reply arrives as INT_APPFWSERVICE on
        // myHandler.
        new RequestThread(this, myHandler, gson.toJson(params), "APPFWSERVICE", INT_APPFWSERVICE).start();
    }

    /**
     * 天气、服务列表等请求handler
     */
    MyHandler myHandler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null reply is dropped for every message type, leaving the current adapter data
            // unchanged.
            if (msg.obj == null)
                return;
            switch (msg.what) {
                case INT_WEATHER:
                    Weather weather = gson.fromJson(msg.obj.toString(), Weather.class);
                    CXYApplication.weather = weather;
                    masterFragment.adapter.setWeather(weather);
                    // Only adapter position 0 is redrawn after the weather changes.
                    masterFragment.adapter.notifyItemChanged(0);
                    break;
                case INT_APPFWSERVICE:
                    // The flag is cleared before parsing, so a city without a "jfjk" service drops
                    // the previous city's flag; it also stays false if parsing fails.
                    masterFragment.adapter.hasJF = false;

                    try {

                        JSONObject json = new JSONObject(msg.obj.toString());
                        // A reply without an "appServices" key throws JSONException, which is
                        // caught below, and the adapter list keeps its old contents.
                        List<AppServices> appServicesList = gson.fromJson(json.get("appServices").toString(), new TypeToken<List<AppServices>>() {
                        }.getType());
                        if (appServicesList != null && appServicesList.size() > 0) {
                                for (AppServices services : appServicesList) {
                                    if ("jfjk".equals(services.getService()))
                                        masterFragment.adapter.hasJF = true;
                                }
                            }
                        // Passed on even when null or empty, so the previous city's services are
                        // replaced.
                        masterFragment.adapter.setAppServicesList(appServicesList);

                        masterFragment.adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("error home tab", e.toString());
                    }
                    break;
                case INT_GET_HSJ_INFO:
                    CXYApplication.hsjInfo = gson.fromJson(msg.obj.toString(), HSJInfo.class);
                    // isJiHUO only ever becomes true here; a null parse leaves it as it was.
                    if (CXYApplication.hsjInfo != null)
                        CXYApplication.isJiHUO = true;
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the task to the background instead of finishing, so the finish()
            // animation does not play for Back.
            moveTaskToBack(false);
            return true;

        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            //监听横竖屏的变化
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            }

        } catch (Exception ex) {

        }
    }

    private void getHSJ() {
        // Sends an empty body; the reply is handled as INT_GET_HSJ_INFO by myHandler.
        new RequestThread(this, myHandler, "", "CHECKUSERHSJBDSERVICE", INT_GET_HSJ_INFO).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
