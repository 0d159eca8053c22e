/*
 * Lists the user's bank cards, deletes them on request, and in pay mode lets the user pick one and
 * return it. The adapter reports a delete tap to adapterHandler with the row position in arg2; the
 * card is queued in deleting and a RequestThread is started. handler later takes the oldest queued
 * card and removes it from the user's list when the reply has a body. onResume rebinds the adapter
 * so cards added on another screen appear on return.
 */
package com.dortelio.mobile.cxy.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.adapter.BankCardAdapter;
import com.dortelio.mobile.cxy.bean.UCardInfo;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Description: 银行卡列表
 */
public class BankCardActivity extends BaseActivity {

    /**
     * Read from the pay Intent extra; when true the finish button is shown and the adapter is
     * switched to pay mode.
     */
    private boolean isPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recycleview);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no logged-in user the list is left without an adapter.
        if (CXYApplication.uUser != null) {
            adapter.setCardInfos(CXYApplication.uUser.getCardInfos());
            rl_list.setAdapter(adapter);
        }
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText("我的银行卡");
        }
        rl_list = (RecyclerView) findViewById(R.id.rl_list);
        layoutManager = new LinearLayoutManager(this);
        rl_list.setLayoutManager(layoutManager);
        rl_list.setItemAnimator(new DefaultItemAnimator());
        isPay = getIntent().getBooleanExtra("pay", false);
        if (isPay) {
            findViewById(R.id.tv_finish).setVisibility(View.VISIBLE);
        }
        adapter = new BankCardAdapter(this, adapterHandler);
        adapter.setIsPay(isPay);
    }

    private BankCardAdapter adapter;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_finish:
                Intent intent = new Intent();
                intent.putExtra("select", adapter.getCheck());
                // Returns the adapter's checked selection to the caller under result code 1234 in
                // the select extra.
                setResult(1234, intent);
                finish();
                break;
        }
    }

    /**
     * Cards whose delete request is in flight, oldest first; handler polls the head for each
     * reply, so it assumes replies arrive in the order the requests were sent.
     */
    LinkedList<UCardInfo> deleting = new LinkedList<>();
    Handler   adapterHandler  = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // arg2 is a position in the user's card list, e.g. arg2 0 queues the first
                    // card; the request carries only that card's infoId in a one-element array.
                    deleting.add(CXYApplication.uUser.getCardInfos().get(msg.arg2));
                    Map<String, int[]> params = new HashMap<>();
                    params.put("infoIds", new int[]{deleting.getLast().getInfoId()});
                    showMsg("拼命加载中！");
                    new RequestThread(BankCardActivity.this, handler, gson.toJson(params), "DELBANKCARDSERVICE", INT_DELETE_BANKCARD).start();
                    break;
            }
        }
    };
    public MyHandler handler      = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INT_DELETE_BANKCARD:
                    // The head is removed whatever the outcome, so a failed delete leaves no stale
                    // entry to be paired with the next reply.
                    UCardInfo card = deleting.poll();
                    if (msg.obj == null) {
                        showMsg("删除失败");
                    } else {
                        showMsg("成功删除银行卡！");
                        // remove(Object) finds the card through UCardInfo's equals, and setting
                        // the adapter again redraws the shortened list.
                        CXYApplication.uUser.getCardInfos().remove(card);
                        adapter.setCardInfos(CXYApplication.uUser.getCardInfos());
                        rl_list.setAdapter(adapter);
                    }
                    break;
            }
        }
    };
}
