/*
 * Checks the status that RequestThread puts in a Message's `arg1` and what MyHandler then toasts
 * or stores. `send` runs one RequestThread against a MyHandler subclass that keeps a copy of the
 * message it handles. Before each request it resets the shadow toasts, so a null latest toast
 * afterwards means MyHandler showed none. The tests cover success, no data and refusal, codes for
 * which MyHandler stays silent or saves the error in CXYApplication, an unreachable server, no
 * network, a timeout, and a token the server has dropped.
 */
package com.dortelio.mobile.cxy;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;

import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.view.HomeTabActivity;
import com.dortelio.mobile.cxy.view.MainActivity;
import com.dortelio.mobile.cxy.view.PayRecodeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RequestThread's statuses and MyHandler's answers to them. */
public class RequestStatusTest extends AppTest {
    /**
     * Copy of the last message handled; null until `send`'s handler has run.
     */
    private Message reply;

    /** Sends the request as message `what` to a MyHandler, and returns the message it got, with no toast shown before. */
    private Message send(String service, String params, int what) {
        // Reset so the wait ends only on this request's reply.
        reply = null;
        ShadowToast.reset();
        new RequestThread(app, new MyHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // `Message.obtain(msg)` copies the message because Android recycles the original
                // once `handleMessage` returns.
                reply = Message.obtain(msg);
            }
        }, params, service, what).start();
        waitFor(service, () -> reply != null);
        return reply;
    }

    @Test
    public void successNoDataAndFailure() {
        login("13700000003", "111111");
        // Success gives `arg1` 0, with the response data as a string in `obj`.
        Message ok = send("GETVERSIONINFOSERVICE", "{\"versionCode\":1}", 1);
        assertEquals(0, ok.arg1);
        assertEquals("{\"updataUrl\":\"\"}", ok.obj);
        assertNull(ShadowToast.getLatestToast());

        // Empty data gives HTTP_REQUEST_NO_DATA with a null `obj`, and MyHandler shows its no-data
        // toast.
        Message none = send("CHECKUSERHSJBDSERVICE", "", 1);
        assertEquals(Content.HTTP_REQUEST_NO_DATA, none.arg1);
        assertNull(none.obj);
        assertEquals("暂无数据", toast());

        // A refusal carries the server's message in the data bundle under `error`, which MyHandler
        // toasts.
        Message refused = send("JSZINFOSERVICE", "{\"sfzmhm\":\"1\",\"dabh\":\"2\"}", 1);
        assertEquals(Content.HTTP_REQUEST_FAILED, refused.arg1);
        assertEquals("驾驶证信息不符，请核对驾驶证号和档案编号", refused.getData().getString("error"));
        assertEquals("驾驶证信息不符，请核对驾驶证号和档案编号", toast());
    }

    @Test
    public void vehicleAndLicenceErrorsAreStoredAndSomeCodesAreSilent() {
        login("13700000003", "111111");
        // For INT_CAR_INFO and INT_GET_JSZWF the error is saved in CXYApplication instead of being
        // toasted.
        send("HPHMTRAFFICINFOSERVICE", "{\"hphm\":\"鄂A00000\",\"hpzl\":\"02\",\"clsbdm\":\"000000\"}", Content.INT_CAR_INFO);
        assertEquals("车辆信息不符，请核对号牌号码和车辆识别代号", CXYApplication.carError);
        assertNull(ShadowToast.getLatestToast());
        send("JSZTRAFFRECORDSERVICE", "{\"sfzmhm\":\"1\",\"dabh\":\"2\"}", Content.INT_GET_JSZWF);
        assertEquals("驾驶证信息不符，请核对驾驶证号和档案编号", CXYApplication.jszError);
        assertNull(ShadowToast.getLatestToast());
        // For these codes a failure shows no toast; INT_GET_HSJ_INFO is also silent on no data.
        for (int what : new int[]{Content.INT_GET_JSZXX, Content.INT_GET_HSJ_INFO, Content.INT_USERMODIFYPWDSERVICE,
                Content.INT_ADVERTISINGUPDATESERVICE}) {
            assertEquals(Content.HTTP_REQUEST_FAILED, send("JSZINFOSERVICE", "{}", what).arg1);
            assertNull("code " + what, ShadowToast.getLatestToast());
        }
        assertEquals(Content.HTTP_REQUEST_NO_DATA, send("CHECKUSERHSJBDSERVICE", "", Content.INT_GET_HSJ_INFO).arg1);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void noConnectionNoNetworkAndTimeout() throws Exception {
        login("13800000001", "123456");
        String served = CXYApplication.baseUrl;
        // Port 0 picks a free port that is closed when the try ends, so the base URL points where
        // nothing listens.
        try (ServerSocket closed = new ServerSocket(0)) {
            CXYApplication.baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/cxy/";
        }
        assertEquals(Content.NO_NETWORK, send("GETVERSIONINFOSERVICE", "{}", 1).arg1);
        assertEquals("请检查网络是否连接", toast());

        CXYApplication.baseUrl = served;
        // With no active network the change is never applied: the server keeps the old name and
        // the status is NO_NETWORK.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(Content.NO_NETWORK, send("MODIFYUSERNAMESERVICE", "{\"userName\":\"离线\"}", 1).arg1);
        assertEquals("张三", server.user("13800000001").get("userName").getAsString());
        assertEquals("请检查网络是否连接", toast());

        // The timeout message is built by hand, with `what` 1 and `arg1` TIME_OUT.
        new MyHandler().handleMessage(Message.obtain(null, 1, Content.TIME_OUT, 0));
        assertEquals("服务器连接超时", toast());
    }

    @Test
    public void tokenTheServerForgotLogsOut() {
        HomeTabActivity home = personalTab("13800000001", "123456");
        // The token and password are saved so the test can see them removed.
        CXYApplication.editor.putString(Content.TOKEN, CXYApplication.token).putString(Content.PWD, "123456").commit();
        // Dropping the server's tokens makes the next request's token unknown.
        server.tokens.clear();
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.tv_setting2).performClick();
        Intent records = shadowOf(app).getNextStartedActivity();
        assertEquals(PayRecodeActivity.class.getName(), records.getComponent().getClassName());
        // Started from the captured intent so that its request goes out with the dropped token.
        start(PayRecodeActivity.class, records);
        waitForToast("登录失效，请重新登录");
        // A dropped token logs out fully: cached user and token cleared, saved token and password
        // removed, home finished, and MainActivity started with `auto` false.
        assertNull(CXYApplication.uUser);
        assertNull(CXYApplication.token);
        assertFalse(CXYApplication.preferences.contains(Content.TOKEN));
        assertFalse(CXYApplication.preferences.contains(Content.PWD));
        assertTrue(home.isFinishing());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.getBooleanExtra("auto", true));
    }
}
