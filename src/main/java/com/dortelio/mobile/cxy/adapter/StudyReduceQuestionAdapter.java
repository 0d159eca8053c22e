/*
 * Runs a quiz in a RecyclerView. Each content row shows one question with two to four lettered
 * options, and a single bottom row holds the submit button. Choices are kept in select as letters
 * A to D, keyed by row position, and are restored on every rebind. Pressing the button sets
 * isAnswer and redraws the rows so correct options are colored, then checks all answers. If all
 * match, it sends a study-status update through RequestThread, and after one second the handler
 * opens MasterCarActivity and finishes the Activity, so the context must be an Activity.
 */
package com.dortelio.mobile.cxy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.Question;
import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.view.MasterCarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyReduceQuestionAdapter extends BaseMultipleItemAdapter {
    private Context context;
    private List<Question> questions;
    /**
     * Maps a row position to the chosen letter. Positions with no choice are absent, and
     * setQuestions leaves existing entries in place.
     */
    private Map<Integer, String> select;
    /**
     * Becomes true on the first submit and never resets, so every later bind keeps highlighting
     * correct options.
     */
    private boolean isAnswer = false;

    public StudyReduceQuestionAdapter(Context context) {
        super(context);
        this.context = context;
        // The bind below indexes questions directly by position, which relies on the header count
        // being 0.
        this.mHeaderCount = 0;
        this.mBottomCount = 1;
        this.questions = new ArrayList<>();
        select = new HashMap<>();
    }


    public void setQuestions(List<Question> questions) {
        // The list reference is replaced and no notify is sent, so the caller must refresh the
        // view.
        this.questions = questions;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ContentViewHolder) {
            Question question = questions.get(position);
            ((ContentViewHolder) holder).aq.id(R.id.tv_question).text(question.getQuestion());
            // Options are separated by '#'. At least two are required, or items[1] throws. A third
            // or fourth entry reveals C and D, which are hidden otherwise.
            String[] items = question.getOptions().split("#");
            ((ContentViewHolder) holder).aq.id(R.id.rb_0).text("A、" + items[0]);
            ((ContentViewHolder) holder).aq.id(R.id.rb_1).text("B、" + items[1]);
            ((ContentViewHolder) holder).aq.id(R.id.rb_2).visibility(View.GONE);
            ((ContentViewHolder) holder).aq.id(R.id.rb_3).visibility(View.GONE);

            if (items.length == 3) {
                ((ContentViewHolder) holder).aq.id(R.id.rb_2).visibility(View.VISIBLE).text("C、" + items[2]);

            }

            if (items.length == 4) {
                ((ContentViewHolder) holder).aq.id(R.id.rb_2).visibility(View.VISIBLE).text("C、" + items[2]);
                ((ContentViewHolder) holder).aq.id(R.id.rb_3).visibility(View.VISIBLE).text("D、" + items[3]);
            }

            // A stored letter maps to its button by offset from 'A'. A stored "C" gives 'C' - 'A'
            // = 2, so rb_2 is checked.
            int[] options = {R.id.rb_0, R.id.rb_1, R.id.rb_2, R.id.rb_3};
            // The row shows this question's recorded choice, set before the new listener so that
            // the previous question's listener records nothing.
            ((ContentViewHolder) holder).rg_answer.setOnCheckedChangeListener(null);
            ((ContentViewHolder) holder).rg_answer.check(select.containsKey(position) ? options[select.get(position).charAt(0) - 'A'] : -1);
            ((ContentViewHolder) holder).rg_answer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any id outside the four options, such as -1 when the group is cleared,
                    // leaves the stored choice unchanged.
                    switch (checkedId) {
                        case R.id.rb_0:
                            select.put(position, "A");
                            break;
                        case R.id.rb_1:
                            select.put(position, "B");
                            break;
                        case R.id.rb_2:
                            select.put(position, "C");
                            break;
                        case R.id.rb_3:
                            select.put(position, "D");
                            break;
                    }
                }
            });

            // The answer must be exactly "A" to "D" to be highlighted. Any other value colors no
            // option. The options first get back their own color.
            if (isAnswer) {
                for (int id : options) {
                    ((ContentViewHolder) holder).aq.id(id).getTextView().setTextColor(((ContentViewHolder) holder).textColors);
                }
                if ("A".equals(question.getAnswer())) {
                    ((ContentViewHolder) holder).aq.id(R.id.rb_0).textColor(ContextCompat.getColor(context, R.color.toasterro));
                }
                if ("B".equals(question.getAnswer())) {
                    ((ContentViewHolder) holder).aq.id(R.id.rb_1).textColor(ContextCompat.getColor(context, R.color.toasterro));
                }
                if ("C".equals(question.getAnswer())) {
                    ((ContentViewHolder) holder).aq.id(R.id.rb_2).textColor(ContextCompat.getColor(context, R.color.toasterro));
                }
                if ("D".equals(question.getAnswer())) {
                    ((ContentViewHolder) holder).aq.id(R.id.rb_3).textColor(ContextCompat.getColor(context, R.color.toasterro));
                }
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderView(ViewGroup parent) {
        return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.layout_master_car_header, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentView(ViewGroup parent) {
        return new ContentViewHolder(mLayoutInflater.inflate(R.layout.layout_question_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateBottomView(ViewGroup parent) {
        return new BottomViewHolder(mLayoutInflater.inflate(R.layout.activity_study_reduce_question_bottom, parent, false));
    }

    @Override
    public int getContentItemCount() {
        return questions.size();
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        AQuery aQuery;

        HeaderViewHolder(View view) {
            super(view);
            aQuery = new AQuery(view);
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        RadioGroup rg_answer;
        AQuery aq;
        /**
         * Holds the option text colors as inflated, saved once so a rebound holder can return each
         * option to its own color before the answer is highlighted.
         */
        ColorStateList textColors;

        ContentViewHolder(View view) {
            super(view);
            rg_answer = (RadioGroup) view.findViewById(R.id.rg_answer);
            aq = new AQuery(view);
            textColors = aq.id(R.id.rb_0).getTextView().getTextColors();
        }
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AQuery aQuery;

        BottomViewHolder(View view) {
            super(view);
            aQuery = new AQuery(view);
            aQuery.id(R.id.btn_next).clicked(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_next:
                    // The flag is set and the rows are redrawn before grading, so correct options
                    // are shown whether or not the answers pass.
                    isAnswer = true;
                    notifyDataSetChanged();
                    if (isRight()) {
                        modefyStatus();
                        showMsg("回答正确");
                        // Message 1 reaches the handler after one second, which leaves time for
                        // the message before the next screen opens.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        showMsg("没有全部答对，请继续答题");
                    }
                    break;
            }
        }
    }


    /**
     * Passes only when every index from 0 to size-1 has a stored choice equal to that question's
     * answer. A missing choice fails both checks, because select.get returns null. With no
     * questions it returns true. A question whose answer is null throws at the equals call.
     */
    private boolean isRight() {
        boolean isRight = true;
        for (int i = 0; i < questions.size(); i++) {
            if (!select.containsKey(i)) {
                isRight = false;
            }
            if (!questions.get(i).getAnswer().equals(select.get(i))) {
                isRight = false;
            }
        }
        return isRight;
    }

    /**
     * The handler is bound to the thread that constructs the adapter. Code 1 opens the next
     * screen, code 2 redraws all rows, and any other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(context, MasterCarActivity.class);
                    intent.putExtra("isZero", true);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                    break;
                case 2:
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    protected void modefyStatus() {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<String, String>();
        // Builds the request body, a JSON object holding the user id of CXYApplication.uUser as a
        // string.
        params.put("userid", CXYApplication.uUser.getUserId() + "");
        // RequestThread receives this adapter's handler, so any message it posts arrives in
        // handleMessage.
        new RequestThread(context, handler, gson.toJson(params), "UPDATEXXMFSTUDYSTATESERVICE", Content.INT_UPDATEXXMFSTUDYSTATESERVICE).start();
    }
}
