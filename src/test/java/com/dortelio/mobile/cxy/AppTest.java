package com.dortelio.mobile.cxy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dortelio.mobile.cxy.adapter.MasterAdapter;
import com.dortelio.mobile.cxy.bean.UUser;
import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.fragment.DrivingFragment;
import com.dortelio.mobile.cxy.fragment.LeadingFragment;
import com.dortelio.mobile.cxy.fragment.LoginFragment;
import com.dortelio.mobile.cxy.fragment.MasterFragment;
import com.dortelio.mobile.cxy.fragment.PersonalFragment;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.MD5;
import com.dortelio.mobile.cxy.view.HomeTabActivity;
import com.dortelio.mobile.cxy.view.LoadingActivity;
import com.dortelio.mobile.cxy.view.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cxyserver.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh server stand-in per test, the app pointed at it, and the host's part
 * (starting the screens the app asks for, letting replies arrive).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Server server;
    protected CXYApplication app;

    @Before
    public void startServer() throws Exception {
        server = Server.start(0, null);
        app = (CXYApplication) RuntimeEnvironment.getApplication();
        CXYApplication.baseUrl = server.baseUrl();
        System.setProperty("cxy.server", server.baseUrl());
        // A user who has allowed what the app asks for.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // The guide is one shared instance; Android would have destroyed the screens that held it before.
        ReflectionHelpers.setStaticField(LeadingFragment.class, "fragment", null);
        CXYApplication.uUser = null;
        CXYApplication.token = null;
        CXYApplication.city = null;
        CXYApplication.cities = null;
        CXYApplication.isKFSDK = false;
        CXYApplication.isJiHUO = false;
        CXYApplication.hsjInfo = null;
        CXYApplication.carError = null;
        CXYApplication.jszError = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper run and replies arrive until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Logs in through the app's own request, keeping the token and user as the login screen does. */
    protected UUser login(String phone, String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNo", phone);
        params.put("passwd", MD5.md5toUpperCase(pwd));
        final Object[] reply = new Object[1];
        new RequestThread(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.obj == null ? "" : msg.obj;
            }
        }, new Gson().toJson(params), "LOGINSERVICE", Content.INT_LOGIN).start();
        waitFor("login", () -> reply[0] != null);
        try {
            JSONObject json = new JSONObject(reply[0].toString());
            CXYApplication.token = json.getString("token");
            CXYApplication.uUser = new Gson().fromJson(json.getString("userInfo"), UUser.class);
        } catch (Exception e) {
            throw new AssertionError("login failed: " + reply[0], e);
        }
        return CXYApplication.uUser;
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that `from` asked for, as Android would, after checking that it is `screen`. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (intent == null) {
            fail("no screen started, expected " + screen.getSimpleName());
        }
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Lets the loading screen that MainActivity started end, up to its login screen. */
    protected MainActivity atLoginScreen(MainActivity main) {
        LoadingActivity loading = next(main, LoadingActivity.class);
        waitFor("the loading screen to end", loading::isFinishing);
        // The login screen is one shared instance; Android would have destroyed the screens that held it before.
        ReflectionHelpers.setStaticField(LoginFragment.class, "fragment", null);
        returnResult(main, loading);
        leaveGuide(main);
        return main;
    }

    /** A first run keeps the guide up until the user taps its last page, which brings the login screen. */
    protected void leaveGuide(MainActivity main) {
        ViewPager guide = main.findViewById(R.id.view_pager);
        if (guide != null) {
            guide.setCurrentItem(1);
            guide.getChildAt(1).performClick();
        }
        waitFor("the login screen", () -> main.findViewById(R.id.btn_login) != null);
    }

    /** The tabs are shared instances; Android would have destroyed the home screens that held them before. */
    protected static void resetTabs() {
        for (Class<?> tab : new Class<?>[]{MasterFragment.class, DrivingFragment.class, PersonalFragment.class}) {
            ReflectionHelpers.setStaticField(tab, "fragment", null);
        }
    }

    /** Logs in and opens the home screen's third tab, the user's own page. */
    protected HomeTabActivity personalTab(String phone, String pwd) {
        login(phone, pwd);
        HomeTabActivity home = homeTab();
        tab(home, 2);
        return home;
    }

    /** Taps the home screen's bottom tab at position. */
    protected static void tab(HomeTabActivity home, int position) {
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After login(...): the home screen, as the login screen opens it. */
    protected HomeTabActivity homeTab() {
        resetTabs();
        return start(HomeTabActivity.class);
    }

    /** Taps the service titled `title` in the home screen's grid once the grid shows it. */
    protected HomeTabActivity tapService(HomeTabActivity home, String title) {
        waitFor("the service " + title, () -> {
            MasterAdapter grid = MasterFragment.getInstance().adapter;
            for (int i = 1; grid != null && i <= grid.getContentItemCount(); i++) {
                View item = row(home, R.id.recycler_view, i);
                if (title.equals(text(item, R.id.tv_service_item_title))) {
                    item.findViewById(R.id.ll_service_item).performClick();
                    return true;
                }
            }
            return false;
        });
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Hands the caller what a screen it started for a result answered when it finished. */
    protected void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the view with this id in the screen. */
    protected String shown(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lays the list out and gives the row at the adapter position. */
    protected static View row(Activity screen, int list, int position) {
        RecyclerView rv = screen.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 9000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Shows the camera a preview frame (NV21) holding the text as a QR code. */
    protected static void showQr(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
