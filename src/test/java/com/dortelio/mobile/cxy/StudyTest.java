/*
 * Walks the study flow for reducing points: a licence check, a phone check by SMS code, a video
 * and a quiz, then the records screen, where a record can be handled at no cost. `checkPhone` and
 * `answer` are steps shared by the tests. `answer` matches each shown question to the server's
 * questions by text to pick the right option, or picks a wrong one for the first question. Other
 * tests cover a reused question row in StudyReduceQuestionAdapter and the points where the flow
 * stops.
 */
package com.dortelio.mobile.cxy;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dortelio.mobile.cxy.adapter.BaseMultipleItemAdapter;
import com.dortelio.mobile.cxy.adapter.StudyReduceQuestionAdapter;
import com.dortelio.mobile.cxy.bean.Question;
import com.dortelio.mobile.cxy.view.HomeTabActivity;
import com.dortelio.mobile.cxy.view.MasterCarActivity;
import com.dortelio.mobile.cxy.view.MasterCarDetailActivity;
import com.dortelio.mobile.cxy.view.StudyReduceQRJSZActivity;
import com.dortelio.mobile.cxy.view.StudyReduceQuestionActivity;
import com.dortelio.mobile.cxy.view.StudyReduceRhsmActivity;
import com.dortelio.mobile.cxy.view.StudyReduceWatchVideoActivity;
import com.dortelio.mobile.cxy.view.StudyReduceYXSJActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudyTest extends AppTest {

    /** The phone check: the SMS code sent to the vehicle's study phone, typed and sent. */
    private void checkPhone(StudyReduceYXSJActivity phone) {
        // The code goes to the phone loaded for the vehicle, so the test waits until that number
        // is shown.
        waitFor("the study phone", () -> "13800000001".equals(text(phone.getWindow().getDecorView(), R.id.tv_value)));
        click(phone, R.id.btn_code);
        waitForToast("短信发送成功，请注意查收");
        // VALIDATE is the SMS purpose for this check.
        type(phone, R.id.et_code, server.lastSms("13800000001", "VALIDATE"));
        click(phone, R.id.btn_next);
        waitFor("the study state", phone::isFinishing);
    }

    /** Answers the shown questions: rightly when `right`, else the first one wrongly; then submits. */
    private void answer(StudyReduceQuestionActivity quiz, boolean right) {
        // The adapter is set only once the questions have loaded.
        waitFor("the questions", () -> ((RecyclerView) quiz.findViewById(R.id.rl_list)).getAdapter() != null);
        int[] options = {R.id.rb_0, R.id.rb_1, R.id.rb_2, R.id.rb_3};
        // Rows 0 to 2 are questions; row 3 is the bottom row with the submit button.
        for (int i = 0; i < 3; i++) {
            View row = row(quiz, R.id.rl_list, i);
            for (JsonElement e : server.db.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                if (q.get("question").getAsString().equals(text(row, R.id.tv_question))) {
                    // The answer letter gives the option index: A is 0 and C is 2.
                    int letter = q.get("answer").getAsString().charAt(0) - 'A';
                    // Only row 0 is answered wrongly when `right` is false; `(letter + 1) % 2`
                    // always differs from the letter: A gives 1, B gives 0, C gives 1 and D gives
                    // 0.
                    row.findViewById(options[right || i > 0 ? letter : (letter + 1) % 2]).performClick();
                }
            }
        }
        row(quiz, R.id.rl_list, 3).findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void studyToReducePoints() {
        login("13800000001", "123456");
        StudyReduceQRJSZActivity licence = next(tapService(homeTab(), "学习减分"), StudyReduceQRJSZActivity.class);
        // The licence number shown comes from the logged-in user's data.
        assertEquals("420102198001011234", text(licence.getWindow().getDecorView(), R.id.tv_value));
        click(licence, R.id.btn_next);
        waitForToast("校验通过，请验证手机号");
        StudyReduceYXSJActivity phone = next(licence, StudyReduceYXSJActivity.class);
        checkPhone(phone);
        StudyReduceWatchVideoActivity video = next(phone, StudyReduceWatchVideoActivity.class);
        // Entering the video screen starts an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(video).getNextStartedActivity().getAction());
        click(video, R.id.btn_next);
        StudyReduceQuestionActivity quiz = next(video, StudyReduceQuestionActivity.class);
        answer(quiz, true);
        waitForToast("回答正确");
        waitFor("the points screen", quiz::isFinishing);
        // Passing opens the records screen with `isZero` true and marks the user as studied on the
        // server.
        assertTrue(next(quiz, MasterCarActivity.class).getIntent().getBooleanExtra("isZero", false));
        assertTrue(server.user("13800000001").get("studied").getAsBoolean());
    }

    @Test
    public void afterStudyingARecordIsHandledAtNoCost() {
        login("13800000001", "123456");
        // A user already marked as studied goes from the phone check straight to the records
        // screen.
        server.user("13800000001").addProperty("studied", true);
        HomeTabActivity home = homeTab();
        tab(home, 1);
        // Waits for the second tab to load the bound-device flag and the licences before the phone
        // check starts.
        waitFor("his bound device and licences", () -> CXYApplication.isJiHUO && CXYApplication.drivingLicenseList != null && !CXYApplication.drivingLicenseList.isEmpty());
        StudyReduceYXSJActivity phone = start(StudyReduceYXSJActivity.class);
        checkPhone(phone);
        MasterCarActivity list = next(phone, MasterCarActivity.class);
        assertTrue(list.getIntent().getBooleanExtra("isZero", false));
        ListView records = list.findViewById(R.id.lv_list);
        waitFor("the records", () -> records.getAdapter() != null && records.getAdapter().getCount() > 1);
        // The adapter builds row 1 directly, and its commit button opens the detail screen.
        records.getAdapter().getView(1, null, null).findViewById(R.id.btn_commit).performClick();
        MasterCarDetailActivity detail = next(list, MasterCarDetailActivity.class);
        // Row 2 of the detail list is its bottom row, with the agreement box and the pay button.
        View bottom = row(detail, R.id.rl_list, 2);
        bottom.findViewById(R.id.cb_agree).performClick();
        bottom.findViewById(R.id.btn_hsj_pay).performClick();
        waitForToast("办理成功");
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的违章处理已经受理！", text(done.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the record screen to close", detail::isFinishing);
        // The order recorded for the handling has the study name and amount 0.
        assertEquals("学习减分 0", FinesTest.order(FinesTest.lastOrder(this), "orderName", "orderAmount"));
    }

    /** A question row bound to another question, before and after a submit, shows only that question's options, choice and answer. */
    @Test
    public void aRecycledQuestionRowShowsOnlyItsOwnQuestion() {
        login("13800000001", "123456");
        StudyReduceQuestionActivity quiz = start(StudyReduceQuestionActivity.class);
        // The adapter is driven by hand, outside the activity's list, so one holder can be rebound
        // to different questions.
        StudyReduceQuestionAdapter adapter = new StudyReduceQuestionAdapter(quiz);
        adapter.setQuestions(new Gson().<List<Question>>fromJson("[{question:q0,options:'a#b#c#d',answer:B},{question:q1,options:'x#y',answer:A}]",
                new TypeToken<List<Question>>() {}.getType()));
        RecyclerView list = quiz.findViewById(R.id.rl_list);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, BaseMultipleItemAdapter.ITEM_TYPE_CONTENT);
        View row = holder.itemView;
        // The plain text colour, kept to check that marking is cleared later.
        int plain = ((TextView) row.findViewById(R.id.rb_1)).getCurrentTextColor();
        adapter.onBindViewHolder(holder, 0);
        // Option 2 is chosen for q0 and then submitted, which marks the answers.
        row.findViewById(R.id.rb_2).performClick();
        adapter.onCreateViewHolder(list, BaseMultipleItemAdapter.ITEM_TYPE_BOTTOM).itemView.findViewById(R.id.btn_next).performClick();
        adapter.onBindViewHolder(holder, 0);
        // q1 has two options, so rebinding to it must hide options 2 and 3 and clear the choice
        // and the colour left by q0.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, row.findViewById(R.id.rb_2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rb_3).getVisibility());
        assertEquals(-1, ((RadioGroup) row.findViewById(R.id.rg_answer)).getCheckedRadioButtonId());
        assertEquals(plain, ((TextView) row.findViewById(R.id.rb_1)).getCurrentTextColor());
        // Rebinding to q0 restores its own choice.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(R.id.rb_2, ((RadioGroup) row.findViewById(R.id.rg_answer)).getCheckedRadioButtonId());
    }

    @Test
    public void anUnverifiedLicenceOrAWrongAnswerStopsTheFlow() {
        login("13900000002", "654321");
        StudyReduceQRJSZActivity licence = start(StudyReduceQRJSZActivity.class);
        // An unverified licence is refused at once, and no screen is started.
        click(licence, R.id.btn_next);
        assertEquals("该驾驶证未完成实名验证，请先进行实名验证。", toast());
        assertNull(shadowOf(licence).getNextStartedActivity());
        click(licence, R.id.tv_how_2_smrz);
        next(licence, StudyReduceRhsmActivity.class);

        StudyReduceQuestionActivity quiz = start(StudyReduceQuestionActivity.class);
        // A wrong first answer keeps the quiz open.
        answer(quiz, false);
        waitForToast("没有全部答对，请继续答题");
        assertFalse(quiz.isFinishing());

        // With an empty question set the screen still sets its adapter.
        server.db.add("questions", new JsonArray());
        RecyclerView none = start(StudyReduceQuestionActivity.class).findViewById(R.id.rl_list);
        waitFor("no questions", () -> none.getAdapter() != null);
    }
}
