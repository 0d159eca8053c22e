/*
 * Covers the user's own records: a car, a driving licence, bank cards and the paged payment
 * records. Each test logs in through `personalTab`, opens a screen from HomeTabActivity, and
 * checks the toasts, the server's user record and `CXYApplication.uUser`. `row` lays out a
 * RecyclerView at a fixed size so its view holders exist. `chooseInDialog` picks an item by its
 * text from the latest AlertDialog list.
 */
package com.dortelio.mobile.cxy;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dortelio.mobile.cxy.view.AddBankCardActivity;
import com.dortelio.mobile.cxy.view.BankCardActivity;
import com.dortelio.mobile.cxy.view.HomeTabActivity;
import com.dortelio.mobile.cxy.view.MyCarActivity;
import com.dortelio.mobile.cxy.view.MyJSZActivity;
import com.dortelio.mobile.cxy.view.PayRecodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RecordsTest extends AppTest {

    /** The row at position of a laid-out list. */
    private View row(RecyclerView list, int position) {
        // A RecyclerView creates no holders until it is measured and laid out; 480 by 4000 pixels
        // is tall enough for the rows read here, and a position outside it gives a null holder and
        // this call throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void chooseInDialog(String item) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Each item equal to the text is clicked, and idling afterwards runs the dialog's handling
        // of the click.
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(items.getItemAtPosition(i))) {
                items.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addCar() {
        HomeTabActivity home = personalTab("13700000003", "111111");
        home.findViewById(R.id.tv_my_car).performClick();
        MyCarActivity car = next(home, MyCarActivity.class);
        // Saving with no plate number is refused at once, with no wait.
        click(car, R.id.btn_save);
        assertEquals("请输入车牌号码", toast());
        click(car, R.id.tv_province);
        chooseInDialog("鄂");
        // The plate is saved upper-cased and joined after the chosen province: 鄂 and b54321 give
        // 鄂B54321.
        type(car, R.id.et_card_num_value, "b54321");
        click(car, R.id.et_car_type_value);
        chooseInDialog("大型汽车");
        type(car, R.id.et_car_recognition_value, "765432");
        click(car, R.id.btn_save);
        waitFor("the car saved", car::isFinishing);
        assertEquals("车辆信息保存成功!", toast());
        JsonObject saved = server.user("13700000003").getAsJsonArray("userVehicleinfos").get(0).getAsJsonObject();
        assertEquals("鄂B54321", saved.get("Hphm").getAsString());
        // The type chosen as 大型汽车 is stored as code 01.
        assertEquals("01", saved.get("Hpzl").getAsString());
        assertEquals("鄂B54321", CXYApplication.uUser.getUserVehicleinfos().get(0).getHphm());

        // Editing only the code keeps the stored type: the same car is found as already added.
        home.findViewById(R.id.tv_my_car).performClick();
        // Only the identification code changes, so the server still sees the same plate and type
        // and refuses it, leaving one car.
        MyCarActivity again = next(home, MyCarActivity.class);
        type(again, R.id.et_car_recognition_value, "Y765432");
        click(again, R.id.btn_save);
        waitForToast("该车辆已添加");
        assertEquals(1, server.user("13700000003").getAsJsonArray("userVehicleinfos").size());

        // A stored car without its code opens with the code to fill in.
        CXYApplication.uUser.getUserVehicleinfos().get(0).setClsbdh(null);
        assertEquals("", text(start(MyCarActivity.class).getWindow().getDecorView(), R.id.et_car_recognition_value));
    }

    @Test
    public void saveLicence() {
        HomeTabActivity home = personalTab("13700000003", "111111");
        home.findViewById(R.id.tv_my_jsz).performClick();
        MyJSZActivity jsz = next(home, MyJSZActivity.class);
        // The mismatch between licence number and file number is reported by the server, hence
        // `waitForToast`.
        type(jsz, R.id.et_jsz_num, "440106199002022345");
        type(jsz, R.id.et_file_num, "440100000000");
        click(jsz, R.id.btn_save);
        waitForToast("驾驶证号与档案编号不符");
        type(jsz, R.id.et_file_num, "440100654321");
        click(jsz, R.id.btn_save);
        waitFor("the licence saved", jsz::isFinishing);
        assertEquals("保存成功!", toast());
        // The file number is checked on the server record and the licence number on the cached
        // user.
        assertEquals("440100654321", server.user("13700000003").get("dabh").getAsString());
        assertEquals("440106199002022345", CXYApplication.uUser.getJszhm());
    }

    @Test
    public void addAndDeleteBankCard() {
        // With this card and the account's own card, rows 0 and 1 are cards and row 2 holds the
        // add button used below.
        server.user("13800000001").getAsJsonArray("cardInfos").add(new Gson().fromJson("{infoId: 5, cardNo: '6222020200005555'}", JsonObject.class));
        HomeTabActivity home = personalTab("13800000001", "123456");
        home.findViewById(R.id.tv_setting1).performClick();
        ActivityController<BankCardActivity> cards = Robolectric.buildActivity(BankCardActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        RecyclerView list = cards.get().findViewById(R.id.rl_list);
        // The number is masked to its first three and last four digits.
        assertEquals("622 **** **** 1111", text(row(list, 0), R.id.tv_bank_num));
        row(list, 2).findViewById(R.id.btn_pay_times).performClick();
        AddBankCardActivity add = next(cards.get(), AddBankCardActivity.class);
        type(add, R.id.tv_card_num_value, "6225880100001111");
        type(add, R.id.tv_id_num_value, "420102198001011234");
        click(add, R.id.btn_save);
        // A card number the user already has is refused at once.
        assertEquals("此卡已经添加了", toast());
        type(add, R.id.tv_card_num_value, "6222020200009999");
        click(add, R.id.btn_save);
        waitForToast("添加成功!");
        waitFor("the card screen to close", add::isFinishing);

        // Pause and resume reload the list, so the new card appears at row 2 with its bank name.
        cards.pause().resume();
        assertEquals("工商银行", text(row(list, 2), R.id.tv_name));
        // Two cards deleted before the first reply comes.
        for (int i = 0; i < 2; i++) {
            // Each delete is confirmed with the dialog's positive button; both go out before any
            // wait, so the second is sent while the first is pending.
            row(list, i).findViewById(R.id.cv_bankcard).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Once the cached list holds one card, the server and the list both show only the card
        // added above.
        waitFor("both deleted", () -> CXYApplication.uUser.getCardInfos().size() == 1);
        assertEquals("6222020200009999", server.user("13800000001").getAsJsonArray("cardInfos").get(0).getAsJsonObject().get("cardNo").getAsString());
        assertEquals(1, server.user("13800000001").getAsJsonArray("cardInfos").size());
        assertEquals("622 **** **** 9999", text(row(list, 0), R.id.tv_bank_num));
    }

    @Test
    public void payRecordsPageOnScroll() {
        // Nine copies of the first order, with distinct names, bring the server to 12 orders: page
        // 1 then shows 10 rows and page 2 adds 2.
        for (int i = 1; i <= 9; i++) {
            JsonObject order = server.db.getAsJsonArray("orders").get(0).getAsJsonObject().deepCopy();
            order.addProperty("orderName", "ETC充值" + i);
            server.db.getAsJsonArray("orders").add(order);
        }
        HomeTabActivity home = personalTab("13800000001", "123456");
        home.findViewById(R.id.tv_setting2).performClick();
        PayRecodeActivity records = next(home, PayRecodeActivity.class);
        RecyclerView list = records.findViewById(R.id.rl_list);
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 10);
        shadowOf(Looper.getMainLooper()).idle();
        // The copy added last is shown first.
        assertEquals("ETC充值9", text(list.getChildAt(0), R.id.tv_order_name));
        // Scrolling to the last row loads the next page.
        list.smoothScrollToPosition(9);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 12);
        list.smoothScrollToPosition(11);
        // A scroll past page 2 finds no more data and shows the no-more toast; the 12 loaded rows
        // stay.
        waitForToast("没有更多数据了");
        assertEquals("2024-04-01 10:12:00", text(list.findViewHolderForAdapterPosition(11).itemView, R.id.tv_time));
    }
}
