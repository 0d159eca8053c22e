/*
 * End-to-end account tests that drive the real screens under Robolectric against the server object
 * kept by AppTest. They cover logging in and out, registration, password reset, input checks,
 * WeChat sign-in with a known or a new phone, and scan activation. AppTest helpers start screens,
 * type, click, wait for toasts or conditions and step to the next started activity. server exposes
 * sent SMS codes and stored users, so each test checks what the server holds as well as what the
 * screen shows.
 */
package com.dortelio.mobile.cxy;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.utils.MD5;
import com.dortelio.mobile.cxy.view.HomeTabActivity;
import com.dortelio.mobile.cxy.view.MainActivity;
import com.dortelio.mobile.cxy.view.MipcaActivityCapture;
import com.dortelio.mobile.cxy.view.RegisterActivity;
import com.dortelio.mobile.cxy.view.WXRegisterActivity;
import com.dortelio.mobile.cxy.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * Fills the login form, taps login, waits for the login screen to finish, then returns the
     * home screen it started; a refused login fails inside waitFor.
     */
    private HomeTabActivity logIn(MainActivity main, String phone, String pwd) {
        type(main, R.id.et_phone, phone);
        type(main, R.id.et_pwd, pwd);
        click(main, R.id.btn_login);
        waitFor("the home screen", main::isFinishing);
        return next(main, HomeTabActivity.class);
    }

    /** Types the phone, asks for the SMS code and types the code the server sent. */
    private void getCode(RegisterActivity reg, String phone, String purpose) {
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.tv_get_code);
        waitForToast("验证码已经发送，请注意查收");
        // The code is whatever the server last sent this phone for this purpose, so no code is
        // fixed in the test.
        type(reg, R.id.et_code, server.lastSms(phone, purpose));
    }

    @Test
    public void logInThenLogOutToTheLoginScreen() {
        resetTabs();
        HomeTabActivity home = logIn(atLoginScreen(start(MainActivity.class)), "13800000001", "123456");
        // In the server data, 13800000001 with password 123456 belongs to 张三.
        assertEquals("张三", CXYApplication.uUser.getUserName());
        assertFalse("no password kept", CXYApplication.preferences.contains(Content.PWD));

        // Tab index 2 holds the tv_setting6 entry, whose logout asks for confirmation in a dialog.
        tab(home, 2);
        click(home, R.id.tv_setting6);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the confirm button posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertNull(CXYApplication.token);

        MainActivity main = atLoginScreen(next(home, MainActivity.class));
        assertEquals("13800000001", shown(main, R.id.et_phone));
        assertEquals("", shown(main, R.id.et_pwd));
        assertFalse("no auto-login", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registerWithSmsCodeLogsInAndLandsHome() {
        MainActivity main = atLoginScreen(start(MainActivity.class));
        click(main, R.id.tv_register);
        RegisterActivity reg = next(main, RegisterActivity.class);
        getCode(reg, "13600000004", "REGISTER");
        type(reg, R.id.et_pwd, "abc123");
        click(reg, R.id.btn_commit);
        waitFor("the home screen", reg::isFinishing);
        next(reg, HomeTabActivity.class);
        // A successful registration also closes the login screen behind it.
        assertTrue(main.isFinishing());
        assertEquals("13600000004", CXYApplication.uUser.getPhoneNo());
        // The server keeps MD5.md5toUpperCase of the typed password, not the text itself.
        assertEquals(MD5.md5toUpperCase("abc123"), server.user("13600000004").get("passwd").getAsString());
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        MainActivity main = atLoginScreen(start(MainActivity.class));
        click(main, R.id.tv_forget_pwd);
        RegisterActivity reg = next(main, RegisterActivity.class);
        // The same RegisterActivity serves password reset, with its own title.
        assertEquals("设置新密码", shown(reg, R.id.tv_title));
        getCode(reg, "13700000003", "RETRIEVE");
        type(reg, R.id.et_pwd, "newpass");
        click(reg, R.id.btn_commit);
        waitForToast("重置密码成功");
        // After the reset the screen closes back onto the still-open login screen, where the new
        // password is tried.
        assertTrue(reg.isFinishing());
        logIn(main, "13700000003", "newpass");
        // 13700000003 belongs to 王五.
        assertEquals("王五", CXYApplication.uUser.getUserName());
    }

    @Test
    public void loginScreenChecksPhoneAndPasswordAndShowsAWrongPassword() {
        MainActivity main = atLoginScreen(start(MainActivity.class));
        // Twelve digits, one too many, are refused before any request, so the toast is read at
        // once with no waiting.
        type(main, R.id.et_phone, "138000000012");
        type(main, R.id.et_pwd, "123456");
        click(main, R.id.btn_login);
        assertEquals("请输入正确的手机号", toast());
        type(main, R.id.et_phone, "13800000001");
        // A single space counts as no password.
        type(main, R.id.et_pwd, " ");
        click(main, R.id.btn_login);
        assertEquals("请输入密码", toast());
        // Right phone with a wrong password reaches the server, so the test waits for its toast.
        type(main, R.id.et_pwd, "654321");
        click(main, R.id.btn_login);
        waitForToast("密码错误");
        assertFalse(main.isFinishing());
        assertNull(CXYApplication.token);
    }

    @Test
    public void registerScreenChecksPhoneCodeAndPasswordAndShowsRefusals() {
        // Extra regiester_type 0 opens plain registration without the login screen; 2 below opens
        // the WeChat phone check.
        RegisterActivity reg = start(RegisterActivity.class, new Intent(app, RegisterActivity.class).putExtra("regiester_type", 0));
        click(reg, R.id.tv_get_code);
        assertEquals("请输入手机号！", toast());
        // Ten digits trips the length check.
        type(reg, R.id.et_phone, "1360000000");
        click(reg, R.id.tv_get_code);
        assertEquals("请输入11位手机号！", toast());
        type(reg, R.id.et_phone, "13800000001");
        click(reg, R.id.tv_get_code);
        // The server refuses a code request for a phone that is already registered.
        waitForToast("该手机号已注册");

        getCode(reg, "13600000004", "REGISTER");
        // The valid code is kept so a wrong one can be made by appending 9.
        String code = shown(reg, R.id.et_code);
        type(reg, R.id.et_code, "");
        click(reg, R.id.btn_commit);
        assertEquals("请输入短信验证码！", toast());
        // With a code but no password, the password check fires on the phone before anything is
        // sent.
        type(reg, R.id.et_code, code + "9");
        click(reg, R.id.btn_commit);
        assertEquals("请输入密码！", toast());
        type(reg, R.id.et_pwd, "abc123");
        click(reg, R.id.btn_commit);
        // Only the server can tell the code is wrong, and the refused registration creates no
        // user.
        waitForToast("验证码错误");
        assertNull(server.user("13600000004"));

        // WeChat's phone check asks for no password: the code goes to the server as it is.
        RegisterActivity wx = start(RegisterActivity.class, new Intent(app, RegisterActivity.class).putExtra("regiester_type", 2));
        type(wx, R.id.et_phone, "13600000004");
        type(wx, R.id.et_code, "000000");
        click(wx, R.id.btn_commit);
        // No CHECKPHONE code was ever asked for on this phone, so 000000 is refused even though a
        // REGISTER code exists.
        waitForToast("请先获取验证码");
    }

    /** Signs in with WeChat account `account` from the login screen and commits the phone check of `phone`. */
    private RegisterActivity weChatPhoneCheck(String account, String phone) {
        // Chooses which WeChat account the sign-in returns.
        WXAPIFactory.account = account;
        MainActivity main = atLoginScreen(start(MainActivity.class));
        click(main, R.id.tv_wechat_login);
        WXEntryActivity entry = next(main, WXEntryActivity.class);
        // WXEntryActivity closes after the token reply and starts the phone check screen.
        waitFor("the phone check", entry::isFinishing);
        RegisterActivity reg = next(entry, RegisterActivity.class);
        // Purpose CHECKPHONE; no password is typed in this mode.
        getCode(reg, phone, "CHECKPHONE");
        click(reg, R.id.btn_commit);
        return reg;
    }

    @Test
    public void weChatLoginOfAKnownPhoneBindsTheWeChatAndLandsHome() {
        RegisterActivity reg = weChatPhoneCheck("wx_zhang", "13800000001");
        waitFor("the home screen", reg::isFinishing);
        next(reg, HomeTabActivity.class);
        assertEquals("张三", CXYApplication.uUser.getUserName());
        // The binding is checked by waiting until the user's channel field becomes the WeChat
        // account, instead of reading it right after the home screen appears.
        waitFor("the binding", () -> "wx_zhang".equals(server.user("13800000001").get("channel").getAsString()));
    }

    @Test
    public void weChatLoginOfANewPhoneRegistersItAndLandsHome() {
        RegisterActivity reg = weChatPhoneCheck("wx_new", "13600000004");
        // For a new phone the check screen starts WXRegisterActivity, where a password is set.
        waitFor("the registration screen", () -> shadowOf(reg).peekNextStartedActivity() != null);
        WXRegisterActivity wxReg = next(reg, WXRegisterActivity.class);
        type(wxReg, R.id.et_pwd, "abc123");
        click(wxReg, R.id.btn_commit);
        waitFor("the home screen", wxReg::isFinishing);
        next(wxReg, HomeTabActivity.class);
        assertEquals("13600000004", CXYApplication.uUser.getPhoneNo());
        // The new user's channel records the WeChat account it registered through.
        assertEquals("wx_new", server.user("13600000004").get("channel").getAsString());
    }

    @Test
    public void scanActivationRegistersLogsInAndBindsTheScannedDevice() throws Exception {
        MainActivity main = atLoginScreen(start(MainActivity.class));
        // ll_scan_active starts a registration that, once it succeeds, opens the scanner instead
        // of the home screen.
        click(main, R.id.ll_scan_active);
        RegisterActivity reg = next(main, RegisterActivity.class);
        getCode(reg, "13600000004", "REGISTER");
        type(reg, R.id.et_pwd, "abc123");
        click(reg, R.id.btn_commit);
        waitFor("the scanner", reg::isFinishing);
        MipcaActivityCapture scan = next(reg, MipcaActivityCapture.class);

        // The scanner's private camera field is read by reflection and shown a code with this
        // text.
        showQr(ReflectionHelpers.getField(scan, "camera"), "CXY-HSJ-0002");
        waitForToast("激活成功");
        // Coming from registration, activation goes on to the home screen instead of only closing.
        next(scan, HomeTabActivity.class);
        // The second device in the server list, index 1, must now carry the new user's id.
        JsonObject device = server.db.getAsJsonArray("devices").get(1).getAsJsonObject();
        assertEquals(server.user("13600000004").get("userId"), device.get("userId"));
    }
}
