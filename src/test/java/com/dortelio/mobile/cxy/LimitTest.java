/*
 * Checks the traffic limits screen for the chosen city: today's limits, another day's limits after
 * switching tabs, and the construction sections list and detail it opens. value reads a row's
 * value text, and day builds the yyyy-MM-dd date that the first row starts with, so the waits can
 * tell each day's reply apart.
 */
package com.dortelio.mobile.cxy;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dortelio.mobile.cxy.view.ConstructionSectionDetailsActivity;
import com.dortelio.mobile.cxy.view.ConstructionSectionListActivity;
import com.dortelio.mobile.cxy.view.HomeTabActivity;
import com.dortelio.mobile.cxy.view.LimitedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LimitTest extends AppTest {

    private String value(LimitedActivity limits, int position) {
        return text(row(limits, R.id.rl_list, position), R.id.tv_value);
    }

    /**
     * Today plus after days, as yyyy-MM-dd, matching the start of row 0's text; for example, after
     * 2 gives the day after tomorrow.
     */
    private static String day(int after) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, after);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void limitsOfTheChosenCityByDayAndItsConstructionSections() {
        login("13800000001", "123456");
        HomeTabActivity home = homeTab();
        // The first city in the dialog is chosen before the service is opened.
        click(home, R.id.tv_city);
        waitFor("the cities", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);

        LimitedActivity limits = next(tapService(home, "限行管制"), LimitedActivity.class);
        // Row 0 holds the day and its limit times, row 1 the passes, and row 2 the limited roads.
        waitFor("today's limits", () -> value(limits, 0).startsWith(day(0)));
        assertTrue(value(limits, 0), value(limits, 0).contains("7:00-20:00"));
        assertEquals("货车通行证->凭通行证可于22:00至次日6:00驶入三环线\n危化品通行证->按指定路线和时段通行", value(limits, 1));
        assertEquals("长江大桥->全天禁止货车通行\n武珞路->7:00-20:00禁止摩托车通行", value(limits, 2));
        // rb_3 asks for the limits two days ahead.
        click(limits, R.id.rb_3);
        waitFor("the limits the day after tomorrow", () -> value(limits, 0).startsWith(day(2)));

        // tv_right opens the construction sections, of which the city has just one.
        click(limits, R.id.tv_right);
        ConstructionSectionListActivity sections = next(limits, ConstructionSectionListActivity.class);
        View section = row(sections, R.id.rl_list, 0);
        assertEquals(1, ((android.support.v7.widget.RecyclerView) sections.findViewById(R.id.rl_list)).getAdapter().getItemCount());
        assertEquals("雄楚大道（珞瑜路至民族大道）", text(section, R.id.tv_road));
        section.findViewById(R.id.rl__item).performClick();
        ConstructionSectionDetailsActivity details = next(sections, ConstructionSectionDetailsActivity.class);
        assertEquals("2024-01-01  00:00至2030-12-31  23:59", text(details.getWindow().getDecorView(), R.id.tv_time));
    }
}
