/*
 * Opens the ETC account from the home screen's list and tops it up twice through the UnionPay
 * steps kept in FinesTest, checking the orders the server stores.
 */
package com.dortelio.mobile.cxy;

import com.dortelio.mobile.cxy.view.ETCActivity;
import com.dortelio.mobile.cxy.view.ETCRechargeActivity;
import com.dortelio.mobile.cxy.view.HomeTabActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EtcTest extends AppTest {

    @Test
    public void etcAccountShownAndToppedUpThroughUnionPay() {
        HomeTabActivity home = HomeTest.home(this, HomeTest.WUHAN);
        // Row 4 of the home list holds the ETC service.
        row(home, HomeTest.LIST, 4).findViewById(R.id.ll_service_item).performClick();
        ETCActivity etc = next(home, ETCActivity.class);
        // The value shows "--" until the account reply arrives.
        waitFor("the ETC account", () -> !text(row(etc, R.id.rl_list, 1), R.id.tv_value).equals("--"));
        assertEquals("车主: 张三", text(row(etc, R.id.rl_list, 0), R.id.tv_car_master));
        assertEquals("¥ 30.00 ¥ 2.00 ¥ 150.00", text(row(etc, R.id.rl_list, 1), R.id.tv_value) + " "
                + text(row(etc, R.id.rl_list, 2), R.id.tv_value) + " " + text(row(etc, R.id.rl_list, 3), R.id.tv_value));
        row(etc, R.id.rl_list, 7).findViewById(R.id.btn_pay_times).performClick();

        ETCRechargeActivity topUp = next(etc, ETCRechargeActivity.class);
        FinesTest.pickCard(this, topUp, R.id.et_card);
        type(topUp, R.id.et_value5, "150");
        click(topUp, R.id.btn_pay);
        // An amount under 200 is refused with a toast, and no payment starts.
        assertEquals("金额不能少于200元", toast());
        type(topUp, R.id.et_value5, "256.03");
        click(topUp, R.id.btn_pay);
        FinesTest.unionPay(this, topUp);
        // The order amount is in cents: 256.03 is stored as 25603.
        assertEquals("ETC充值 25603 " + FinesTest.CARD, FinesTest.order(FinesTest.lastOrder(this), "orderName", "orderAmount") + " "
                + FinesTest.cardOf(FinesTest.lastOrder(this)));

        // The yearly fee less the balance, plus what is owed: the amount shown is the amount paid.
        row(etc, R.id.rl_list, 7).findViewById(R.id.btn_pay_years).performClick();
        ETCRechargeActivity year = next(etc, ETCRechargeActivity.class);
        // The yearly amount comes prefilled; 1082.00 becomes 108200 in the stored order.
        assertEquals("1082.00", text(year.getWindow().getDecorView(), R.id.et_value5));
        FinesTest.pickCard(this, year, R.id.et_card);
        click(year, R.id.btn_pay);
        FinesTest.unionPay(this, year);
        assertEquals("108200", FinesTest.order(FinesTest.lastOrder(this), "orderAmount"));
    }
}
