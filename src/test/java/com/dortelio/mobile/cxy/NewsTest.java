/*
 * Checks the saved city's news list and its article screen, and the notices opened from the
 * profile tab. The city is saved before the home tab opens so the news comes for 武汉市. A holder is
 * then rebound across rows to check that pictures and descriptions show again after being hidden.
 */
package com.dortelio.mobile.cxy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortelio.mobile.cxy.adapter.NewsAdapter;
import com.dortelio.mobile.cxy.view.HomeTabActivity;
import com.dortelio.mobile.cxy.view.InformationActivity;
import com.dortelio.mobile.cxy.view.InformationDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NewsTest extends AppTest {

    @Test
    public void newsOfTheSavedCityOpenAsArticles() {
        login("13800000001", "123456");
        // Saved before homeTab so the services and the news belong to 武汉市.
        CXYApplication.editor.putString("city", HomeTest.WUHAN).commit();
        InformationActivity news = next(tapService(homeTab(), "服务资讯"), InformationActivity.class);
        waitFor("the news", () -> ((RecyclerView) news.findViewById(R.id.rl_list)).getAdapter().getItemCount() > 0);
        assertEquals("长江隧道夜间施工封闭", text(row(news, R.id.rl_list, 1), R.id.tv_title));
        View card = row(news, R.id.rl_list, 0);
        assertEquals("五一假期高速免费通行提示", text(card, R.id.tv_title));
        // A row bound to a card without picture, then to one with it, and back (and likewise for the text).
        RecyclerView list = news.findViewById(R.id.rl_list);
        NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        // Row 0 lacks the picture, so each later bind must show again what the previous bind hid.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.img_picture).getVisibility());
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_describe).getVisibility());

        // Tapping the first card opens its article.
        card.performClick();
        InformationDetailActivity article = next(news, InformationDetailActivity.class);
        assertEquals("5月1日0时至5日24时，7座以下小型客车免费通行收费公路。", text(article.getWindow().getDecorView(), R.id.tv_content));
    }

    @Test
    public void noticesOpenFromTheProfileTab() {
        // 李四's profile tab; tv_setting3 opens the same news screen, titled as the service notices.
        HomeTabActivity home = personalTab("13900000002", "654321");
        click(home, R.id.tv_setting3);
        InformationActivity notices = next(home, InformationActivity.class);
        assertEquals("服务公告", text(notices.getWindow().getDecorView(), R.id.tv_title));
        waitFor("the notices", () -> ((RecyclerView) notices.findViewById(R.id.rl_list)).getAdapter().getItemCount() > 0);
        assertEquals("车管所网上预约上线", text(row(notices, R.id.rl_list, 0), R.id.tv_title));
    }
}
