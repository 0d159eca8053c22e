package com.dortelio.mobile.cxy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.moor.imkf.model.entity.FromToMessage;
import com.dortelio.mobile.cxy.view.ConsultingActivity;
import com.dortelio.mobile.cxy.view.HomeTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTest {

    /** From the home grid's 在线咨询, picks the peer at `which` in the chat's peer list. */
    private ConsultingActivity chatWith(HomeTabActivity home, int which) {
        tapService(home, "在线咨询");
        // The item index picks the peer from the dialog's list; in these tests index 0 is peer
        // 10001 and index 1 is peer 10002.
        shadowOf(dialog("请选择咨询的客服")).clickOnItem(which);
        return next(home, ConsultingActivity.class);
    }

    private AlertDialog dialog(String title) {
        // Checking the title as well as the dialog's presence matters because an earlier dialog
        // can still be the latest one; String.valueOf makes a missing title compare unequal
        // instead of throwing.
        waitFor(title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private JsonObject last(String box) {
        // Reads the newest entry of the array; an empty array makes get(-1) throw.
        return server.db.getAsJsonArray(box).get(server.db.getAsJsonArray(box).size() - 1).getAsJsonObject();
    }

    private void send(ConsultingActivity chat, String text) {
        // The count is taken before typing so the wait counts only this message; if nothing is
        // stored, waitFor fails after its 15 seconds.
        int before = server.db.getAsJsonArray("messages").size();
        type(chat, R.id.et_content, text);
        click(chat, R.id.btn_send);
        waitFor("the message stored", () -> server.db.getAsJsonArray("messages").size() == before + 1);
    }

    @Test
    public void chatWithAnOnlinePeerAndRateIt() {
        login("13900000002", "654321");
        ConsultingActivity chat = chatWith(homeTab(), 0);
        assertEquals("10001", chat.getIntent().getStringExtra("PeerId"));
        send(chat, "罚款怎么缴？");
        assertEquals("罚款怎么缴？", last("messages").get("message").getAsString());
        assertEquals("id_2", last("messages").get("userId").getAsString());

        ListView list = chat.findViewById(R.id.chat_list);
        // The list reaches 2 rows only when the rating invite has arrived after the sent message.
        waitFor("the rating invite", () -> list.getAdapter().getCount() == 2);
        assertEquals("罚款怎么缴？", text(list.getAdapter().getView(0, null, list), R.id.tv_chat_content));
        View invite = list.getAdapter().getView(1, null, list);
        assertTrue(text(invite, R.id.tv_chat_content).startsWith("请对本次服务进行评价"));
        invite.findViewById(R.id.tv_chat_content).performClick();
        // Choosing item 1 here is stored as the value "2".
        shadowOf(dialog("请对本次服务进行评价")).clickOnItem(1);
        waitFor("the rating stored", () -> server.db.getAsJsonArray("ratings").size() == 1);
        assertEquals("2", last("ratings").get("value").getAsString());
        assertEquals("10001", last("ratings").get("peerId").getAsString());
    }

    @Test
    public void anOfflinePeerTakesAMessage() {
        login("13700000003", "111111");
        ConsultingActivity chat = chatWith(homeTab(), 1);
        // An offline peer brings a message form instead of a live chat, and the chat hides its
        // convert button.
        AlertDialog form = dialog("客服不在线，请留言");
        assertEquals(View.GONE, chat.findViewById(R.id.chat_btn_convert).getVisibility());
        ((EditText) shadowOf(form).getView()).setText("请回电话");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("留言成功");
        assertEquals("请回电话", last("offline").get("message").getAsString());
        assertEquals("10002", last("offline").get("peerId").getAsString());
        // The note left for an offline peer goes to the offline array, so messages stays empty.
        assertEquals(0, server.db.getAsJsonArray("messages").size());
    }

    @Test
    public void pullingTheTopLoadsOlderMessages() {
        login("13800000001", "123456");
        HomeTabActivity home = homeTab();
        ConsultingActivity chat = chatWith(home, 0);
        // 16 sends plus the rating invite the server adds make the 17 stored messages.
        for (int i = 1; i <= 16; i++) {
            send(chat, "消息" + i);
        }
        chat.finish();
        // Back later: the first page holds the newest 15 of the 17 (16 sent and the rating invite).
        ConsultingActivity again = chatWith(home, 0);
        ListView list = again.findViewById(R.id.chat_list);
        // Header rows are subtracted because the list can carry a header above its messages; after
        // the older page loads, it has none.
        assertEquals(15, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // The user drags the list down past its top.
        long t = SystemClock.uptimeMillis();
        // The drag runs from y 20 down to 3000 in steps of 20, with each event's time offset by
        // its y, so the list is pulled far past its top.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 3000; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 100, 3000, 0));
        // 17 rows means the two older messages were added to the 15 already shown.
        waitFor("the older page", () -> list.getAdapter().getCount() == 17);
        assertEquals(0, list.getHeaderViewsCount());
        // After the older page loads, the oldest message sits at position 0.
        assertEquals("消息1", ((FromToMessage) list.getAdapter().getItem(0)).message);
    }
}
