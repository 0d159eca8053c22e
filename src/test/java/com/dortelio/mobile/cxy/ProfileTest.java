/*
 * Drives the profile and settings screens against the test server held in `server`. Each test logs
 * in through an AppTest helper, reaches a screen from HomeTabActivity, types into its fields and
 * checks three things: the toast, the user record on the server and the app-wide CXYApplication
 * state. Saves finish asynchronously, so every server read comes after a `waitFor` or
 * `waitForToast`. `pickHead` and `storedHead` serve the head-image test: the first feeds a picked
 * image and a cropped bitmap through the picker and crop results, and the second reads back what
 * the server stored.
 */
package com.dortelio.mobile.cxy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.inmovation.tools.image.pick.PickImageManager;
import com.dortelio.mobile.cxy.utils.MD5;
import com.dortelio.mobile.cxy.utils.PhotoUtils;
import com.dortelio.mobile.cxy.view.AboutUsActivity;
import com.dortelio.mobile.cxy.view.AgreementActivity;
import com.dortelio.mobile.cxy.view.ForgetPWDActivity;
import com.dortelio.mobile.cxy.view.HomeTabActivity;
import com.dortelio.mobile.cxy.view.MainActivity;
import com.dortelio.mobile.cxy.view.ModifyUserNameActivity;
import com.dortelio.mobile.cxy.view.ModifyUserPhoneActivity;
import com.dortelio.mobile.cxy.view.PersonalActivity;
import com.dortelio.mobile.cxy.view.ResetPWDActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    @Test
    public void changeName() {
        HomeTabActivity home = personalTab("13800000001", "123456");
        home.findViewById(R.id.tv_name).performClick();
        // PersonalActivity is built through a controller rather than `next` so the test can later
        // pause and resume it and see the shown name refreshed.
        ActivityController<PersonalActivity> personal = Robolectric.buildActivity(PersonalActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        assertEquals("张三", shown(personal.get(), R.id.tv_name_value));
        click(personal.get(), R.id.ll_name);
        ModifyUserNameActivity modify = next(personal.get(), ModifyUserNameActivity.class);
        // The empty-name toast is read at once, with no wait, so this refusal must happen before
        // any request goes out.
        click(modify, R.id.btn_save);
        assertEquals("昵称不能空", toast());
        type(modify, R.id.et_name, "张小三");
        click(modify, R.id.btn_save);
        // The screen finishes only after the server accepts the name, so the toast and the stored
        // name are checked after this wait.
        waitFor("the name saved", modify::isFinishing);
        assertEquals("修改成功!", toast());
        assertEquals("张小三", server.user("13800000001").get("userName").getAsString());
        // The pause and resume cycle is what should make PersonalActivity show the saved name;
        // without it the old text could still be on screen.
        personal.pause().resume();
        assertEquals("张小三", shown(personal.get(), R.id.tv_name_value));
    }

    @Test
    public void changePhone() {
        HomeTabActivity home = personalTab("13800000001", "123456");
        home.findViewById(R.id.tv_name).performClick();
        PersonalActivity personal = next(home, PersonalActivity.class);
        click(personal, R.id.ll_phone);
        ModifyUserPhoneActivity modify = next(personal, ModifyUserPhoneActivity.class);
        // The new number goes into `et_code`; a number equal to the logged-in one is refused
        // locally, with no wait.
        type(modify, R.id.et_code, "13800000001");
        click(modify, R.id.tv_get_code);
        assertEquals("手机号跟旧手机号一样，不用修改", toast());
        type(modify, R.id.et_code, "13900000002");
        // The count is taken first because the earlier toast is still the latest; the wait ends
        // only when the server's refusal adds a new one.
        int shown = ShadowToast.shownToastCount();
        click(modify, R.id.tv_get_code);
        waitFor("the refusal", () -> ShadowToast.shownToastCount() > shown);
        // Idling the main looper runs the posted work, so the latest toast is the refusal when it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("该手机号已注册", toast());
        type(modify, R.id.et_code, "13600000006");
        click(modify, R.id.tv_get_code);
        waitForToast("验证码已经发送，请注意查收");
        // The code is the last SMS the server sent to the new number for the MODIFYVEW purpose.
        type(modify, R.id.et_pwd, server.lastSms("13600000006", "MODIFYVEW"));
        // Cleared so the next started activity read below is the one launched after the change.
        shadowOf(app).clearNextStartedActivities();
        click(modify, R.id.btn_commit);
        waitForToast("修改成功");
        // The same user, id 1, is now stored under the new number.
        assertEquals(1, server.user("13600000006").get("userId").getAsInt());
        assertEquals("13600000006", CXYApplication.preferences.getString("user_phone", null));
        // A successful change logs out: the cached user is cleared and MainActivity is started
        // with the `auto` extra false.
        assertNull(CXYApplication.uUser);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.getBooleanExtra("auto", true));
    }

    @Test
    public void changePassword() {
        HomeTabActivity home = personalTab("13800000001", "123456");
        home.findViewById(R.id.tv_setting5).performClick();
        ResetPWDActivity reset = next(home, ResetPWDActivity.class);
        // The old password is wrong and the confirmation differs; the mismatch is read with no
        // wait, so the local check runs before the server ever sees the old password.
        type(reset, R.id.et_old_pwd, "111111");
        type(reset, R.id.et_new_pwd, "abcdef");
        type(reset, R.id.et_again_pwd, "abcdeg");
        click(reset, R.id.btn_commit);
        assertEquals("两次密码不一致", toast());
        type(reset, R.id.et_again_pwd, "abcdef");
        click(reset, R.id.btn_commit);
        waitForToast("原始密码输入有误");
        type(reset, R.id.et_old_pwd, "123456");
        click(reset, R.id.btn_commit);
        waitForToast("修改密码成功");
        // The server keeps the upper-case MD5 of the new password.
        assertEquals(MD5.md5toUpperCase("abcdef"), server.user("13800000001").get("passwd").getAsString());
        waitFor("logged out", reset::isFinishing);
        // Finishing after the change also clears the token.
        assertNull(CXYApplication.token);
    }

    @Test
    public void forgottenPasswordCanBeTriedAgain() {
        login("13800000001", "123456");
        ForgetPWDActivity forget = start(ForgetPWDActivity.class);
        type(forget, R.id.et_code, "000000");
        type(forget, R.id.et_pwd, "abcdef");
        click(forget, R.id.btn_commit);
        waitForToast("请先获取验证码");
        // Committing before asking for a code is refused but leaves the button clickable, so the
        // user can try again.
        assertTrue(forget.findViewById(R.id.btn_commit).isClickable());
        click(forget, R.id.tv_get_code);
        waitForToast("验证码已经发送，请注意查收");
        // RETRIEVE is the SMS purpose for the reset code.
        type(forget, R.id.et_code, server.lastSms("13800000001", "RETRIEVE"));
        click(forget, R.id.btn_commit);
        waitForToast("重置密码成功");
        assertEquals(MD5.md5toUpperCase("abcdef"), server.user("13800000001").get("passwd").getAsString());
    }

    @Test
    public void aboutUsVersionAndAgreement() {
        HomeTabActivity home = personalTab("13800000001", "123456");
        home.findViewById(R.id.tv_setting4).performClick();
        AboutUsActivity about = next(home, AboutUsActivity.class);
        // Only the suffix is checked, version name then build on a new line, so any label before
        // it does not matter.
        assertTrue(shown(about, R.id.tv_version).endsWith("1.0\n(build1)"));
        click(about, R.id.ll_version);
        waitForToast("当前是最新版本");
        // A server version code above the app's turns the next check from the up-to-date toast
        // into an update dialog.
        server.db.getAsJsonObject("version").addProperty("code", 2);
        click(about, R.id.ll_version);
        waitFor("the update offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        click(about, R.id.ll_agreement);
        AgreementActivity agreement = next(about, AgreementActivity.class);
        WebView web = agreement.findViewById(R.id.wv_agreement);
        // The agreement screen loads a page whose URL ends in agreement.html into its WebView.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("agreement.html"));
    }

    /** Picks a head image through the dialog's item, the picker and the crop screen; cropped is the crop's answer. */
    private void pickHead(PersonalActivity personal, int item, int request, Intent picked, Bitmap cropped) {
        // The head row opens a dialog whose list item chooses the source: item 0 for the camera
        // and item 1 for the gallery in the test below.
        click(personal, R.id.ll_head);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        // Idling runs the item click, so the picker intent has been started when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(personal).getNextStartedActivityForResult();
        // The request code tells which picker was launched; a wrong item would fail here.
        assertEquals(request, picker.requestCode);
        // Returning the picked image makes PersonalActivity start the crop step, read next.
        shadowOf(personal).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        ShadowActivity.IntentForResult crop = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result carries the bitmap in the `data` extra, which the activity then uploads.
        shadowOf(personal).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    /**
     * Returns null until the server holds a head image, so a wait can poll it before the first
     * upload.
     */
    private String storedHead() {
        JsonElement head = server.user("13800000001").get("headImage");
        return head == null ? null : head.getAsString();
    }

    @Test
    public void headImageFromCameraAndGalleryIsGivenBack() {
        HomeTabActivity home = personalTab("13800000001", "123456");
        home.findViewById(R.id.img_head).performClick();
        PersonalActivity personal = next(home, PersonalActivity.class);
        pickHead(personal, 0, PickImageManager.REQUEST_CAMERA,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)),
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        waitFor("the camera's head image stored", () -> storedHead() != null);
        String camera = storedHead();
        // The stored value is the string that `PhotoUtils.GetImageStr` makes from the cropped icon
        // kept in `CXYApplication.headIcon`.
        assertEquals(PhotoUtils.GetImageStr(CXYApplication.headIcon), camera);

        // The gallery result carries only a content URI, so a PNG is registered under it in the
        // shadow resolver for the activity to read.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(personal.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        pickHead(personal, 1, PickImageManager.REQUEST_PHOTO, new Intent().setData(uri),
                Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
        // The stored value is already non-null from the camera, so the wait is for it to differ.
        waitFor("the gallery's head image stored", () -> !camera.equals(storedHead()));
        String gallery = storedHead();

        CXYApplication.headIcon = null; // as a new login leaves it
        personalTab("13800000001", "123456");
        // A new login must fetch the stored image back into `headIcon`, and it must match the
        // gallery upload, not the camera one.
        waitFor("the head image given back", () -> CXYApplication.headIcon != null);
        assertEquals(gallery, PhotoUtils.GetImageStr(CXYApplication.headIcon));
    }
}
