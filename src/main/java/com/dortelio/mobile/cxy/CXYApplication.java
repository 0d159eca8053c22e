/*
 * Holds process-wide state that screens read and write through static fields: the server address,
 * login data, city and weather data, licence lists, and the shared preferences with one editor.
 * onCreate fills the base URL, preferences and editor, creates the location client and sets up the
 * image loader with memory and disk caching, so these stay null until the Application is created.
 * Screens register with addActivity so that exitLogin can finish them all, clear the login fields
 * and the stored token and password, and restart MainActivity. Version name and code come from the
 * package manager, with fallbacks.
 */
package com.dortelio.mobile.cxy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.amap.api.location.AMapLocationClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.dortelio.mobile.cxy.bean.City;
import com.dortelio.mobile.cxy.bean.DrivingLicense;
import com.dortelio.mobile.cxy.bean.HSJInfo;
import com.dortelio.mobile.cxy.bean.UUser;
import com.dortelio.mobile.cxy.bean.Weather;
import com.dortelio.mobile.cxy.bean.WeiXinLoginResponse;
import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口，保存各界面共用的状态
 */
public class CXYApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null before that, and getPackageInfo depends on it.
     */
    private static CXYApplication instance;
    /**
     * 服务器地址，RequestThread 在其后拼接接口名
     */
    public static String baseUrl;

    public static UUser uUser;
    public static String token;
    public static String phone;
    public static SharedPreferences preferences;
    /**
     * One shared editor created in onCreate; whoever writes through it must call commit or apply,
     * as exitLogin does.
     */
    public static SharedPreferences.Editor editor;
    public static IWXAPI api;
    public static List<City> cities;
    public static City city;
    public static Weather weather;
    public static List<DrivingLicense> drivingLicenseList;
    public static String carError;
    public static String jszError;
    public static boolean isKFSDK = false;
    public static boolean isJiHUO = false;
    public static HSJInfo hsjInfo;
    public static String headIcon;
    public static WeiXinLoginResponse weiXinLoginResponse;
    public static DisplayImageOptions options;

    public AMapLocationClient mLocationClient;
    /**
     * Activities registered through addActivity; only exitLogin empties the list, so a screen that
     * finishes on its own stays in it until then.
     */
    private List<Activity> activities = new ArrayList<>();

    public static CXYApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that static helpers reading instance work for the rest of onCreate.
        instance = this;
        baseUrl = getString(R.string.server_url);
        preferences = getSharedPreferences(Content.DORTELIO, MODE_PRIVATE);
        editor = preferences.edit();
        mLocationClient = new AMapLocationClient(getApplicationContext());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 退出登录：清除登录信息，关闭登记的界面，回到登录页且不再自动登录
     */
    public void exitLogin() {
        uUser = null;
        token = null;
        hsjInfo = null;
        isJiHUO = false;
        isKFSDK = false;
        headIcon = null;
        carError = null;
        jszError = null;
        // commit writes synchronously, so the token and password are gone from storage before the
        // login screen starts.
        editor.remove(Content.TOKEN).remove(Content.PWD).commit();
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is needed because the context is the Application; CLEAR_TASK drops the
        // remaining stack, so Back cannot return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("auto", false);
        startActivity(intent);
    }

    private static PackageInfo getPackageInfo() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVerName() {
        PackageInfo info = getPackageInfo();
        // Returns an empty string when the package lookup fails or no version name is set.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVerCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }
}
