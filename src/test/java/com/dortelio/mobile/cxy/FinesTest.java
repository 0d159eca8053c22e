/*
 * Drives the fine-paying flows through the real screens under Robolectric and checks what they
 * show, the toasts they raise and the orders the test server's database holds afterwards. Vehicle
 * and licence violations are reached from the home tab's cards, and a decision number is reached
 * through the QR scanner. The UnionPay answers are then fed to each screen that starts
 * PayActivity. The static helpers take the running AppTest so they can drive screens and read its
 * server. unionPay and the order readers rely on the newest order being the last element of the
 * "orders" array.
 */
package com.dortelio.mobile.cxy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dortelio.mobile.cxy.adapter.BaseMultipleItemAdapter;
import com.dortelio.mobile.cxy.adapter.MasterCarAdapter;
import com.dortelio.mobile.cxy.bean.CarRecode;
import com.dortelio.mobile.cxy.bean.DrivingLicense;
import com.dortelio.mobile.cxy.bean.DrivingLicenseWfRecode;
import com.dortelio.mobile.cxy.bean.Summary;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.view.BankCardActivity;
import com.dortelio.mobile.cxy.view.ETCActivity;
import com.dortelio.mobile.cxy.view.ETCRechargeActivity;
import com.dortelio.mobile.cxy.view.HomeTabActivity;
import com.dortelio.mobile.cxy.view.MasterCarActivity;
import com.dortelio.mobile.cxy.view.MasterCarDetailActivity;
import com.dortelio.mobile.cxy.view.MasterDrivingActivity;
import com.dortelio.mobile.cxy.view.MasterDrivingDetailActivity;
import com.dortelio.mobile.cxy.view.MipcaActivityCapture;
import com.dortelio.mobile.cxy.view.PayPenaltyActivity;
import com.dortelio.mobile.cxy.view.PayPenaltyDetailsActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FinesTest extends AppTest {
    /**
     * Card number expected on the user's first card in the card picker. answers types it straight
     * into card fields, and pay orders must carry it back as their Cardno.
     */
    static final String CARD = "6225880100001111";

    @Test
    public void vehicleViolationOrderedAndHandedToWeChatPay() {
        HomeTabActivity home = HomeTest.home(this, null);
        // Row 6 of the home list is the vehicle card when the city offers its five default
        // services; tapping its count of unhandled records opens the vehicle's record list.
        row(home, HomeTest.LIST, 6).findViewById(R.id.tv_not_deal_value).performClick();
        MasterCarActivity list = next(home, MasterCarActivity.class);
        ListAdapter records = ((ListView) list.findViewById(R.id.lv_list)).getAdapter();
        // Position 0 of the record list is the header, which repeats the home card's totals: 3
        // records, 9 points and ¥ 500.00.
        View header = records.getView(0, null, null);
        assertEquals("3 9分 ¥ 500.00", text(header, R.id.tv_not_deal_value) + " " + text(header, R.id.tv_score_value) + " " + text(header, R.id.tv_fine_value));
        // Position 3 holds a record that cannot be handled here, while the button at position 1
        // opens its detail screen.
        assertEquals("不可办理", text(records.getView(3, null, null), R.id.btn_commit));
        records.getView(1, null, null).findViewById(R.id.btn_commit).performClick();

        MasterCarDetailActivity detail = next(list, MasterCarDetailActivity.class);
        assertEquals("武汉市中山大道与江汉路交叉口", text(row(detail, R.id.rl_list, 0), R.id.tv_road));
        assertEquals("张三", text(row(detail, R.id.rl_list, 1), R.id.tv_name));
        // Row 2 of the detail list carries the agree box and the pay button, below the violation
        // row and the driver row.
        View bottom = row(detail, R.id.rl_list, 2);
        bottom.findViewById(R.id.btn_hsj_pay).performClick();
        // Paying before ticking the agree box only raises a toast naming the payment notice.
        assertEquals("请选勾选" + app.getString(R.string.jiao_fa_xu_zhi_title), toast());
        bottom.findViewById(R.id.cb_agree).performClick();
        // Clearing the last request lets the wait below see only the request this click sends.
        WXAPIFactory.lastReq = null;
        bottom.findViewById(R.id.btn_hsj_pay).performClick();
        waitFor("the WeChat pay request", () -> WXAPIFactory.lastReq != null);
        PayReq req = (PayReq) WXAPIFactory.lastReq;
        // The handler must keep the very request handed to the WeChat api, not another object.
        assertSame(req, MyHandler.req);
        assertEquals("YOUR_WECHAT_APP_ID 1900000109 Sign=WXPay", req.appId + " " + req.partnerId + " " + req.packageValue);
        // The newest order records the fine's name, amount and status.
        assertEquals("交通违法罚款 20000 90", order(lastOrder(this), "orderName", "orderAmount", "fineStatus"));
    }

    @Test
    public void licenceViolationPaidThroughUnionPay() {
        HomeTabActivity home = HomeTest.home(this, null);
        // Row 7 is the licence card; its count opens the licence's record list.
        row(home, HomeTest.LIST, 7).findViewById(R.id.tv_not_deal_value).performClick();
        MasterDrivingActivity list = next(home, MasterDrivingActivity.class);
        View header = row(list, R.id.rl_list, 0);
        // The header shows 2 records, 3 points and the days to the renewal date's next
        // anniversary, counted as HomeTest.daysTo does.
        assertEquals("2 3 分 " + HomeTest.daysTo(LocalDate.of(2029, 8, 15)) + "天", text(header, R.id.tv_not_deal_value) + " "
                + text(header, R.id.tv_score_value) + " " + text(header, R.id.tv_fine_value));
        assertEquals("不可办理", text(row(list, R.id.rl_list, 2), R.id.btn_commit));
        row(list, R.id.rl_list, 1).findViewById(R.id.btn_commit).performClick();

        MasterDrivingDetailActivity detail = next(list, MasterDrivingDetailActivity.class);
        // Paying with no card chosen only asks for a bank card.
        click(detail, R.id.btn_hsj_pay);
        assertEquals("请选择银行卡", toast());
        // The card is picked before the agree box is ticked, so the second press passes both
        // checks.
        pickCard(this, detail, R.id.et_card);
        click(detail, R.id.cb_agree);
        click(detail, R.id.btn_hsj_pay);
        // unionPay also checks that the pay screen's tn is the new order's number.
        PayActivity pay = unionPay(this, detail);
        assertEquals("交通违法罚款 22000 " + CARD, order(lastOrder(this), "orderName", "orderAmount") + " " + cardOf(lastOrder(this)));
        // Backing out of the pay screen and handing its result to the detail screen must be
        // reported as a cancel.
        pay.onBackPressed();
        returnResult(detail, pay);
        assertEquals("您取消了支付", toast());
    }

    /** A licence record without points still counts; a record row bound to an unworkable record and then a workable one offers it. */
    @Test
    public void recordsWithoutPointsAndRecycledRecordRows() {
        // Removing the points of the first licence's second record lets the counts below show that
        // such a record still counts.
        server.db.getAsJsonArray("licences").get(0).getAsJsonObject().getAsJsonArray("records").get(1).getAsJsonObject().remove("wfjfs");
        HomeTabActivity home = HomeTest.home(this, null);
        assertEquals("2", text(row(home, HomeTest.LIST, 7), R.id.tv_not_deal_value));
        row(home, HomeTest.LIST, 7).findViewById(R.id.tv_not_deal_value).performClick();
        MasterDrivingActivity licence = next(home, MasterDrivingActivity.class);
        assertEquals("2", text(row(licence, R.id.rl_list, 0), R.id.tv_not_deal_value));

        RecyclerView list = licence.findViewById(R.id.rl_list);
        MasterCarAdapter cars = new MasterCarAdapter(licence);
        cars.setIsZero(true);
        cars.setCarRecodes(HomeTabActivity.carRecodes);
        // The licence list's adapter and a fresh vehicle adapter, fed the home tab's vehicle
        // records, go through the same recycling check.
        for (BaseMultipleItemAdapter adapter : new BaseMultipleItemAdapter[]{(BaseMultipleItemAdapter) list.getAdapter(), cars}) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, BaseMultipleItemAdapter.ITEM_TYPE_CONTENT);
            // The last position is bound first, so the holder carries an unworkable record's
            // button text and colour. The holder is then rebound to the workable record at 1, and
            // that second bind must replace both.
            adapter.onBindViewHolder(holder, adapter.getItemCount() - 1);
            adapter.onBindViewHolder(holder, 1);
            assertEquals("立即办理", text(holder.itemView, R.id.btn_commit));
            assertEquals(ContextCompat.getColor(app, R.color.the_main_color),
                    ((CardView) holder.itemView.findViewById(R.id.cv_commit_btn)).getCardBackgroundColor().getDefaultColor());
        }
    }

    /** On a violation's detail, no licence asks for one, and a licence row bound to another licence keeps the choice. */
    @Test
    public void theLicenceChoiceOnAViolationsDetail() {
        login("13800000001", "123456");
        Gson gson = new Gson();
        // The detail screen is started directly with the first vehicle's first record, parsed from
        // the server's data into the screen's own extra.
        Intent intent = new Intent(app, MasterCarDetailActivity.class).putExtra("recode",
                gson.fromJson(server.db.getAsJsonArray("vehicles").get(0).getAsJsonObject().getAsJsonArray("records").get(0), CarRecode.class));
        // An empty licence list leaves nothing to choose, so paying only asks for a driving
        // licence.
        CXYApplication.drivingLicenseList = new ArrayList<>();
        MasterCarDetailActivity detail = start(MasterCarDetailActivity.class, intent);
        // Without licences the agree box and pay button sit in row 1.
        row(detail, R.id.rl_list, 1).findViewById(R.id.cb_agree).performClick();
        row(detail, R.id.rl_list, 1).findViewById(R.id.btn_hsj_pay).performClick();
        assertEquals("请选择驾驶证", toast());

        // Filling the list from the server's licences before starting the screen again gives it
        // licence rows to choose from.
        for (JsonElement l : server.db.getAsJsonArray("licences")) {
            CXYApplication.drivingLicenseList.add(gson.fromJson(l, DrivingLicense.class));
        }
        MasterCarDetailActivity again = start(MasterCarDetailActivity.class, intent);
        RecyclerView list = again.findViewById(R.id.rl_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder bound to row 1 and then to row 2 must not undo row 1's choice; after the
        // refresh the list's own row 1 is still checked.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, BaseMultipleItemAdapter.ITEM_TYPE_CONTENT);
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 2);
        adapter.notifyDataSetChanged();
        assertTrue(((CheckBox) row(again, R.id.rl_list, 1).findViewById(R.id.cb_check)).isChecked());
    }

    @Test
    public void scannedDecisionNumberPaidThroughUnionPay() throws Exception {
        // Wuhan is saved as the city because the default city has no fine-paying service.
        HomeTabActivity home = HomeTest.home(this, HomeTest.WUHAN);
        row(home, HomeTest.LIST, 1).findViewById(R.id.ll_service_item).performClick();
        PayPenaltyActivity search = next(home, PayPenaltyActivity.class);
        click(search, R.id.img_scan);
        MipcaActivityCapture scan = next(search, MipcaActivityCapture.class);
        // Showing the QR code to the scanner's camera field ends the capture screen with result
        // code 123 and the decision number.
        showQr(ReflectionHelpers.getField(scan, "camera"), "4201001000000001");
        assertEquals(123, shadowOf(scan).getResultCode());
        returnResult(search, scan);
        assertEquals("4201001000000001", text(search.getWindow().getDecorView(), R.id.et_decision_num));

        // A wrong last four digits of the ID number finds nothing; the right ones open the
        // decision's record.
        type(search, R.id.et_id_last4, "4321");
        click(search, R.id.cb_agree);
        click(search, R.id.btn_commit);
        waitForToast("暂无数据!");
        type(search, R.id.et_id_last4, "1234");
        click(search, R.id.btn_commit);
        waitFor("the decision's record", () -> shadowOf(search).peekNextStartedActivity() != null);
        PayPenaltyDetailsActivity details = next(search, PayPenaltyDetailsActivity.class);
        // Row 0 shows the decision number and row 4 the amount; row 6 holds the card field and the
        // pay button.
        assertEquals("4201001000000001", text(row(details, R.id.rl_list, 0), R.id.tv_value));
        assertEquals("¥ 100.00", text(row(details, R.id.rl_list, 4), R.id.tv_value));
        row(details, R.id.rl_list, 6).findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择银行卡", toast());
        // Passing 0 makes pickCard open the picker from row 6's card field, which lives inside the
        // list.
        pickCard(this, details, 0);
        row(details, R.id.rl_list, 6).findViewById(R.id.btn_pay).performClick();
        unionPay(this, details);
        assertEquals("交通违法罚款 10500 " + CARD, order(lastOrder(this), "orderName", "orderAmount") + " " + cardOf(lastOrder(this)));
    }

    /**
     * Each UnionPay screen's answers: fail and cancel are told, no answer is told only by the fine screen, success
     * closes the screen and the one it was opened from. Leaving the card picker without a choice changes nothing.
     */
    @Test
    public void payResultsOnEveryUnionPayScreen() {
        login("13800000001", "123456");
        Gson gson = new Gson();
        JsonObject vehicle = server.db.getAsJsonArray("vehicles").get(0).getAsJsonObject();
        JsonElement licenceRecord = server.db.getAsJsonArray("licences").get(0).getAsJsonObject().getAsJsonArray("records").get(0);

        // Clearing the shared fine-search fragment lets this search screen build its own rather
        // than reuse one left by an earlier test.
        ReflectionHelpers.setStaticField(com.dortelio.mobile.cxy.fragment.PayPenaltyFragment.class, "fragment", null);
        // The search screen serves only as the fine screen's opener; answers expects success to
        // close it too.
        PayPenaltyActivity search = start(PayPenaltyActivity.class);
        PayPenaltyDetailsActivity details = start(PayPenaltyDetailsActivity.class, new Intent(app, PayPenaltyDetailsActivity.class)
                .putExtra("recode", gson.fromJson(vehicle.getAsJsonArray("records").get(1), CarRecode.class)));
        // Only the fine screen reports a pay result with no data, as "支付失败".
        answers(details, (TextView) row(details, R.id.rl_list, 6).findViewById(R.id.et_card),
                row(details, R.id.rl_list, 6).findViewById(R.id.btn_pay), search, "支付失败");

        // The licence detail is opened with no opener, and its agree box is ticked beforehand.
        MasterDrivingDetailActivity licence = start(MasterDrivingDetailActivity.class, new Intent(app, MasterDrivingDetailActivity.class)
                .putExtra("recode", gson.fromJson(licenceRecord, DrivingLicenseWfRecode.class)));
        click(licence, R.id.cb_agree);
        answers(licence, (TextView) licence.findViewById(R.id.et_card), licence.findViewById(R.id.btn_hsj_pay), null, null);

        // The ETC screen is the top-up screen's opener; the top-up amount is typed before paying.
        ETCActivity etc = start(ETCActivity.class);
        ETCRechargeActivity topUp = start(ETCRechargeActivity.class, new Intent(app, ETCRechargeActivity.class)
                .putExtra("summary", gson.fromJson(vehicle.get("etc"), Summary.class)).putExtra("isTimes", true));
        type(topUp, R.id.et_value5, "300");
        answers(topUp, (TextView) topUp.findViewById(R.id.et_card), topUp.findViewById(R.id.btn_pay), etc, null);
    }

    /**
     * Runs one screen through a cancelled card picker, then UnionPay's fail, cancel and no-data
     * answers, then success. opener is the screen expected to close with it on success, or null.
     * noAnswer is the toast expected for a result without data, or null for none.
     */
    private void answers(Activity screen, TextView card, View pay, Activity opener, String noAnswer) {
        String name = screen.getClass().getSimpleName();
        card.performClick();
        // Returning a cancel from the card picker must leave the card field empty.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(name, "", card.getText().toString());
        // The card is typed directly so the pay press goes straight to UnionPay.
        card.setText(CARD);
        pay.performClick();
        Intent unionPay = unionPay(this, screen).getIntent();
        // Each pair is a pay_result value and the toast it should raise; a null value sends the
        // result with no intent at all.
        String[][] told = {{"fail", "支付失败！"}, {"cancel", "您取消了支付"}, {null, noAnswer}};
        for (String[] answer : told) {
            // Resetting toasts makes each check read only the toast this result raises.
            ShadowToast.reset();
            shadowOf(screen).receiveResult(unionPay, Activity.RESULT_OK, answer[0] == null ? null : new Intent().putExtra("pay_result", answer[0]));
            assertEquals(name + " " + answer[0], answer[1], toast());
        }
        // None of the unsuccessful answers may close the screen or its opener.
        assertTrue(name, !screen.isFinishing() && (opener == null || !opener.isFinishing()));
        shadowOf(screen).receiveResult(unionPay, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        // Success shows a dialog whose positive button closes the screen and its opener.
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(name, "业务办理成功！", text(done.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(name + " and its opener to close", () -> screen.isFinishing() && (opener == null || opener.isFinishing()));
    }

    /** Picks the user's first card in the card picker the screen opens from the view (0: the fine screen's card row). */
    static void pickCard(AppTest test, Activity screen, int view) {
        // The fine screen's card field sits inside its list row 6 rather than in the screen's own
        // layout, hence 0 as a marker.
        if (view == 0) {
            row(screen, R.id.rl_list, 6).findViewById(R.id.et_card).performClick();
        } else {
            test.click(screen, view);
        }
        BankCardActivity cards = test.next(screen, BankCardActivity.class);
        // tv_finish confirms the picker's default choice, which the tests expect to be CARD.
        test.click(cards, R.id.tv_finish);
        test.returnResult(screen, cards);
    }

    /** Waits for the screen to start UnionPay's pay screen with the server's new order as its transaction number. */
    static PayActivity unionPay(AppTest test, Activity screen) {
        // The screen starts PayActivity only after the server answers its order request, hence the
        // wait.
        test.waitFor("UnionPay", () -> shadowOf(screen).peekNextStartedActivity() != null);
        PayActivity pay = test.next(screen, PayActivity.class);
        assertEquals(lastOrder(test).get("orderNumber").getAsString(), pay.getIntent().getStringExtra("tn"));
        return pay;
    }

    /**
     * The newest order is the last element of the server's "orders" array; with no orders, get(-1)
     * throws.
     */
    static JsonObject lastOrder(AppTest test) {
        JsonArray orders = test.server.db.getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /**
     * Joins the named values with single spaces; for example, keys orderName and orderAmount give
     * "交通违法罚款 22000". A missing key makes get return null, so getAsString throws.
     */
    static String order(JsonObject order, String... keys) {
        StringBuilder s = new StringBuilder();
        for (String key : keys) {
            s.append(s.length() > 0 ? " " : "").append(order.get(key).getAsString());
        }
        return s.toString();
    }

    /**
     * Reads the card number sent in the order's request body, under request, then bussinessData,
     * then Cardno.
     */
    static String cardOf(JsonObject order) {
        return order.getAsJsonObject("request").getAsJsonObject("bussinessData").get("Cardno").getAsString();
    }

}
