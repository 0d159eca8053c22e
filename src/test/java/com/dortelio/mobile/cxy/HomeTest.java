/*
 * Checks the home tab's weather header, its service slots, and the vehicle and licence cards for
 * 张三, a second user and a chosen city. It also checks how the adapter behaves when holders are
 * recycled or a licence reply is empty. The static home() logs in, resets shared static screens,
 * and waits on several static fields of CXYApplication and HomeTabActivity before anything reads
 * the list. FinesTest reuses home, daysTo, WUHAN and LIST. List position 0 is the weather, the
 * services follow from position 1, and the vehicle and licence cards come after them.
 */
package com.dortelio.mobile.cxy;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dortelio.mobile.cxy.adapter.BaseMultipleItemAdapter;
import com.dortelio.mobile.cxy.adapter.MasterAdapter;
import com.dortelio.mobile.cxy.bean.AppServices;
import com.dortelio.mobile.cxy.bean.CarRecode;
import com.dortelio.mobile.cxy.bean.DrivingLicenseWfRecode;
import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.fragment.MasterFragment;
import com.dortelio.mobile.cxy.fragment.PayPenaltyFragment;
import com.dortelio.mobile.cxy.view.ETCActivity;
import com.dortelio.mobile.cxy.view.HomeTabActivity;
import com.dortelio.mobile.cxy.view.InformationActivity;
import com.dortelio.mobile.cxy.view.LimitedActivity;
import com.dortelio.mobile.cxy.view.PayPenaltyActivity;
import com.dortelio.mobile.cxy.view.StudyReduceQRJSZActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {
    /**
     * The city as it is saved in the "city" preference: its name and code as JSON.
     */
    static final String WUHAN = "{\"name\":\"武汉市\",\"value\":\"420100\"}";
    /**
     * With the five default services the vehicle card sits at position 6 and the licence card at
     * 7; six services push them to 7 and 8.
     */
    static final int LIST = R.id.recycler_view;

    @Test
    public void homeShowsWeatherServicesAndBothCards() {
        HomeTabActivity home = home(this, null);
        // With no saved city the home tab falls back to 广州市.
        assertEquals("广州市", home.tv_city.getText().toString());
        View header = row(home, LIST, 0);
        assertEquals("31℃ 雷阵雨 35 不宜", text(header, R.id.tv_degree) + " " + text(header, R.id.tv_describe) + " "
                + text(header, R.id.tv_pm25) + " " + text(header, R.id.tv_wash_car));
        assertEquals("交罚缴款 服务资讯 在线咨询 学习减分 限行管制", titles(home));
        // The vehicle card shows plate, records, points and fines; the licence card shows masked
        // ID, records, points and days to renewal.
        assertEquals("鄂A12345 3 9分 ¥ 500.00", card(row(home, LIST, 6)));
        assertEquals("420102********1234 2 3分 " + daysTo(LocalDate.of(2029, 8, 15)) + "天", card(row(home, LIST, 7)));
    }

    @Test
    public void choosingACityAsksItsServicesAndWeatherAgain() {
        HomeTabActivity home = home(this, null);
        row(home, LIST, 1).findViewById(R.id.ll_service_item).performClick();
        // 广州市 has no fine-paying service, so tapping slot 1 only raises a toast and starts
        // nothing.
        assertEquals("广州市 has no jfjk", "暂未开通此业务", toast());
        assertNull(shadowOf(home).getNextStartedActivity());

        click(home, R.id.tv_city);
        waitFor("the city list", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Both the service list and the weather are fetched again, so the wait needs both.
        waitFor("武汉市's services and weather", () -> titles(home).contains("ETC充值")
                && text(row(home, LIST, 0), R.id.tv_degree).equals("26℃"));
        assertEquals("武汉市", home.tv_city.getText().toString());
        assertEquals("交罚缴款 服务资讯 在线咨询 ETC充值 学习减分 限行管制", titles(home));
        // The choice is saved with the city's code.
        assertTrue(CXYApplication.preferences.getString("city", "").contains("420100"));
        row(home, LIST, 1).findViewById(R.id.ll_service_item).performClick();
        assertEquals(PayPenaltyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Slots 1-3 are always jfjk, fwzx, zxzx, the city's other services follow in order; jfjk opens only with hasJF; the cards' totals. */
    @Test
    public void serviceSlotsAndCardTotals() {
        HomeTabActivity home = home(this, null);
        MasterAdapter adapter = MasterFragment.getInstance().adapter;
        Gson gson = new Gson();
        // jfjk takes its fixed slot 1 and is not repeated, so xxgz, etc and xxmf follow fwzx and
        // zxzx in the given order.
        adapter.setAppServicesList(gson.<List<AppServices>>fromJson("[{service:xxgz},{service:jfjk},{service:etc},{service:xxmf}]",
                new TypeToken<List<AppServices>>() {}.getType()));
        assertEquals("交罚缴款 服务资讯 在线咨询 限行管制 ETC充值 学习减分", titles(home));
        // hasJF alone decides whether slot 1 opens the fine search.
        adapter.hasJF = false;
        row(home, LIST, 1).findViewById(R.id.ll_service_item).performClick();
        assertEquals("暂未开通此业务", toast());
        adapter.hasJF = true;
        // screens[slot - 1] is the activity each slot should open.
        Class<?>[] screens = {PayPenaltyActivity.class, InformationActivity.class, null, LimitedActivity.class, ETCActivity.class,
                StudyReduceQRJSZActivity.class};
        for (int slot = 1; slot <= 6; slot++) {
            if (screens[slot - 1] == null) continue; // 在线咨询 opens the chat (ChatTest)
            row(home, LIST, slot).findViewById(R.id.ll_service_item).performClick();
            assertEquals(screens[slot - 1].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // Missing fines or points count as none; the licence card counts its records.
        adapter.setCarRecodes(gson.<List<CarRecode>>fromJson("[{fkje:'20000',wfjfs:'3'},{fkje:'5050'},{wfjfs:'2'}]",
                new TypeToken<List<CarRecode>>() {}.getType()));
        adapter.setRecodes(gson.<List<DrivingLicenseWfRecode>>fromJson("[{wfjfs:'1'}]", new TypeToken<List<DrivingLicenseWfRecode>>() {}.getType()));
        adapter.notifyDataSetChanged();
        assertEquals("鄂A12345 3 5分 ¥ 250.50", card(row(home, LIST, 7)));
        assertEquals("1", text(row(home, LIST, 8), R.id.tv_not_deal_value));
    }

    /** The licence card counts the days to the renewal date's next anniversary: later this year, or next year once passed. */
    @Test
    public void renewalDaysCountToTheNextAnniversary() {
        JsonObject licence = server.db.getAsJsonArray("licences").get(0).getAsJsonObject();
        // Positive offsets give an anniversary still ahead and negative ones one already passed.
        // Fixing the year to 2031 checks that only the month and day matter.
        for (int offset : new int[]{5, -5, -40, 70}) {
            LocalDate renewal = LocalDate.now().plusDays(offset).withYear(2031);
            // The server's licence is edited before each home() so that login reads the new date.
            licence.addProperty("cclzrq", renewal.toString());
            HomeTabActivity home = home(this, null);
            assertEquals(renewal + " (" + offset + ")", daysTo(renewal) + "天", text(row(home, LIST, 7), R.id.tv_fine_value));
        }
    }

    /** After logging out, the next user's cards show only their own records (李四 has no licence violations). */
    @Test
    public void nextUserSeesNoneOfTheLastUsersRecords() {
        home(this, null);
        app.exitLogin();
        // Takes the login screen's start so that the later null check sees only what the licence
        // card starts.
        shadowOf(app).getNextStartedActivity(); // the login screen
        login("13900000002", "654321");
        HomeTabActivity home = homeTab();
        String days = daysTo(LocalDate.of(2030, 2, 20)) + "天";
        RecyclerView list = home.findViewById(LIST);
        // The cards change only after 李四's replies arrive, so the wait checks the item count and
        // both cards.
        waitFor("李四's cards", () -> list.getAdapter().getItemCount() > 7 && card(row(home, LIST, 6)).equals("粤A88888 2 4分 ¥ 200.00")
                && text(row(home, LIST, 7), R.id.tv_fine_value).equals(days));
        // With no licence records the count shows "--" and the points 0分.
        assertEquals("440106********2345 -- 0分 " + days, card(row(home, LIST, 7)));
        row(home, LIST, 7).findViewById(R.id.tv_not_deal_value).performClick();
        // A licence card with nothing to handle opens nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** A bottom holder bound as the licence card and then as the vehicle card shows only the card it is bound to. */
    @Test
    public void aRecycledCardShowsOnlyItsOwnCard() {
        HomeTabActivity home = home(this, null);
        MasterAdapter adapter = MasterFragment.getInstance().adapter;
        // A bottom-type holder is made outside the list so it can be bound to either card
        // position.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(home.findViewById(LIST), BaseMultipleItemAdapter.ITEM_TYPE_BOTTOM);
        String licence = "420102********1234 %s 3分 " + daysTo(LocalDate.of(2029, 8, 15)) + "天";
        adapter.onBindViewHolder(holder, 7);
        assertEquals(String.format(licence, "2"), card(holder.itemView));
        // Bound as the vehicle card, the holder must also show the vehicle labels 扣分 and 罚款.
        adapter.onBindViewHolder(holder, 6);
        assertEquals("鄂A12345 3 9分 ¥ 500.00 扣分 罚款", card(holder.itemView) + " " + text(holder.itemView, R.id.tv_score) + " " + text(holder.itemView, R.id.tv_fine));
        // An empty record list turns the licence count into "--" on the same holder.
        adapter.setRecodes(new ArrayList<DrivingLicenseWfRecode>());
        adapter.onBindViewHolder(holder, 7);
        assertEquals(String.format(licence, "--"), card(holder.itemView));
    }

    /** A licence reply that parses to nothing adds nothing to the licence list. */
    @Test
    public void anEmptyLicenceReplyAddsNoLicence() {
        home(this, null);
        Handler handler = ReflectionHelpers.getField(MasterFragment.getInstance(), "handler");
        // Sends the text "null", which Gson parses to a null object, as a licence reply; idling
        // the main looper runs the handler.
        handler.obtainMessage(Content.INT_GET_JSZXX, "null").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CXYApplication.drivingLicenseList.contains(null));
    }

    /** Days from today to the next day after today with the date's month and day, counted by hand. */
    static long daysTo(LocalDate date) {
        // next takes today's year; if it is not strictly after today, next year's anniversary is
        // used, so a date on today's month and day counts a full year, not 0.
        LocalDate today = LocalDate.now();
        LocalDate next = date.withYear(today.getYear());
        return ChronoUnit.DAYS.between(today, next.isAfter(today) ? next : next.plusYears(1));
    }

    /** The home tab after 张三's login, in a saved city (null: the default), once the weather, both cards and the device check have arrived. */
    static HomeTabActivity home(AppTest test, String city) {
        // The app's start (MainActivity.regToWx) registers the WeChat api before login.
        CXYApplication.api = WXAPIFactory.createWXAPI(test.app, "YOUR_WECHAT_APP_ID", true);
        // The fine search's screen is a shared instance too, like the tabs that homeTab() resets.
        ReflectionHelpers.setStaticField(PayPenaltyFragment.class, "fragment", null);
        test.login("13800000001", "123456");
        if (city != null) {
            CXYApplication.editor.putString("city", city).commit();
        }
        HomeTabActivity home = test.homeTab();
        // Each condition waits for one of the replies named above; day must have left "--" and the
        // weather's degree text must be filled.
        test.waitFor("the home tab", () -> CXYApplication.isJiHUO && HomeTabActivity.recodes != null && !HomeTabActivity.day.equals("--")
                && HomeTabActivity.carRecodes.size() > 0 && test.text(row(home, LIST, 0), R.id.tv_degree).length() > 0);
        return home;
    }


    /**
     * Joins the slot titles from position 1 through the adapter's content count, one space apart.
     */
    String titles(HomeTabActivity home) {
        StringBuilder s = new StringBuilder();
        for (int i = 1; i <= MasterFragment.getInstance().adapter.getContentItemCount(); i++) {
            s.append(i > 1 ? " " : "").append(text(row(home, LIST, i), R.id.tv_service_item_title));
        }
        return s.toString();
    }

    /**
     * The card's four values one space apart: plate or ID, record count, points, then fines or
     * days.
     */
    String card(View card) {
        return text(card, R.id.tv_car) + " " + text(card, R.id.tv_not_deal_value) + " " + text(card, R.id.tv_score_value) + " " + text(card, R.id.tv_fine_value);
    }
}
