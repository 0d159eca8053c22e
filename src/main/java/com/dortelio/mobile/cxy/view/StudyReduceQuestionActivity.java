/*
 * Loads a question pool from GETMFQUESTIONSSERVICE and shows three randomly drawn, distinct
 * questions in a RecyclerView. initView sets up the list and the adapter before sending the
 * request. When the reply arrives, the handler parses it, picks the questions, fills the adapter
 * and attaches it.
 */
package com.dortelio.mobile.cxy.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.adapter.StudyReduceQuestionAdapter;
import com.dortelio.mobile.cxy.bean.Question;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;

import java.util.ArrayList;
import java.util.List;

/**
 * 免分学习选择题目（3题）
 */

public class StudyReduceQuestionActivity extends BaseActivity {

    private StudyReduceQuestionAdapter adapter;

    public List<Question> questions;
    public MyHandler handler = new MyHandler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                switch (msg.what) {
                    case INT_GETMFQUESTIONSSERVICE:
                        // Parses the reply as a JSON array of Question and keeps the whole pool in
                        // questions; only the picked subset reaches the adapter.
                        questions = gson.fromJson(msg.obj.toString(), new TypeToken<List<Question>>() {
                        }.getType());
                        adapter.setQuestions(get3question(questions));
                        rl_list.setAdapter(adapter);
                        break;
                }
            }
        }

    };
    private TextView tv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recycleview);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("答题");

        rl_list = (RecyclerView) findViewById(R.id.rl_list);
        layoutManager = new LinearLayoutManager(this);
        rl_list.setLayoutManager(layoutManager);
        rl_list.setItemAnimator(new DefaultItemAnimator());
        // The adapter is created before getQuestions, so it already exists when the reply arrives.
        adapter = new StudyReduceQuestionAdapter(this);
        getQuestions();
    }

    /**
     * Draws random indexes until it holds min(3, size) questions not already picked, with repeats
     * found by contains. For example, from a pool of 5, the draws 2, 2, 4, 0 pick indexes 2, 4 and
     * 0, and the repeated 2 is drawn again. A pool smaller than 3 comes back whole, in random
     * order. indexs only records the draws.
     */
    public List<Question> get3question(List<Question> questions) {
        //取3题
        List<Question> picked = new ArrayList<>();
        int[] indexs = new int[3];
        for (int i = 0; i < 3 && i < questions.size(); ) {
            indexs[i] = (int) (Math.random() * questions.size());
            if (!picked.contains(questions.get(indexs[i]))) {
                picked.add(questions.get(indexs[i]));
                i++;
            }
        }
        return picked;
    }

    private void getQuestions() {
        new RequestThread(this, handler, "", "GETMFQUESTIONSSERVICE", INT_GETMFQUESTIONSSERVICE).start();
    }
}
