/*
 * Collects a bank card number and an 18-character ID number, checks them against the cards the
 * logged-in user already holds, and sends them as a JSON request. onClick hides the keyboard and
 * calls isInputValid, which also fills card and idNumber, then disables the save button and starts
 * a RequestThread. handler re-enables the button, adds the returned card to the user and, after a
 * one-second delay, finishHandler closes the screen.
 */
package com.dortelio.mobile.cxy.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.UCardInfo;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 填写银行卡信息
 */
public class AddBankCardActivity extends BaseActivity {

    private Button   btn_save;
    private EditText tv_card_num_value;
    private EditText tv_id_num_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_bankcard);
        tv_card_num_value = (EditText) findViewById(R.id.tv_card_num_value);
        tv_id_num_value = (EditText) findViewById(R.id.tv_id_num_value);
        btn_save = (Button) findViewById(R.id.btn_save);
        // Only the ID field gets the watcher from getTextWatcher; the card number field has none.
        tv_id_num_value.addTextChangedListener(getTextWatcher(tv_id_num_value));
    }

    /**
     * Returns true only when the trimmed card number is non-empty, is not already among the user's
     * cards, and the trimmed ID is exactly 18 characters; each failing case shows one message and
     * returns false. It also stores the trimmed values in card and idNumber, which onClick then
     * sends.
     */
    private boolean isInputValid() {
        if (tv_card_num_value != null && tv_card_num_value.getText().toString().trim().length() != 0) {
            card = tv_card_num_value.getText().toString().trim();
            // The duplicate check compares the exact trimmed string with each stored card number,
            // so the same number typed with inner spaces counts as a new card.
            if (CXYApplication.uUser.getCardInfos() != null && CXYApplication.uUser.getCardInfos().size() > 0) {
                for (UCardInfo cardInfo : CXYApplication.uUser.getCardInfos()) {
                    if (card.equals(cardInfo.getCardNo())) {
                        showMsg("此卡已经添加了");
                        return false;
                    }
                }
            }
            // Only the length is checked, not the characters, so an ID of 17 characters fails even
            // after trimming while any 18 characters pass.
            if (tv_id_num_value != null && tv_id_num_value.getText().toString().trim().length() == 18) {
                idNumber = tv_id_num_value.getText().toString().trim();
                return true;
            } else {
                showMsg("请输入18位身份证号码");
            }
        } else {
            showMsg("请输入卡号");
        }
        return false;
    }

    private String card;
    private String idNumber;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_save:
                // The keyboard is hidden on every save tap, even when validation then fails.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tv_id_num_value.getWindowToken(), 0);
                if (isInputValid()) {
                    // gson is assigned here and reused by handler to parse the reply, so the reply
                    // parsing depends on this save path having run first.
                    gson = new Gson();
                    Map<String, String> params = new HashMap<>();
                    params.put("sfzhm", idNumber);
                    params.put("cardNo", card);
                    showMsg("拼命加载中！");
                    // The button stays unclickable until handler receives any message, so a second
                    // tap cannot send the same card while a request is pending.
                    btn_save.setClickable(false);
                    new RequestThread(this, handler, gson.toJson(params), "ADDBANKCARDSERVICE", INT_ADD_BANKCARD).start();
                }
                break;
        }
    }

    /**
     * Re-enables save for every reply; a null obj is treated as failure and shows nothing, while
     * INT_ADD_BANKCARD with a body adds the parsed card to the user's list.
     */
    MyHandler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            btn_save.setClickable(true);
            if (msg.obj != null) {
                switch (msg.what) {
                    case INT_ADD_BANKCARD:    //添加成功
                        showMsg("添加成功!");
                        UCardInfo cardInfo = gson.fromJson(msg.obj.toString(), UCardInfo.class);
                        if (cardInfo != null) {
                            CXYApplication.uUser.addUCardInfo(cardInfo);
                        }
                        // Finishing waits 1000 ms after the success message; the message code 1 is
                        // ignored by finishHandler.
                        finishHandler.sendEmptyMessageDelayed(1, 1000);
                        break;
                }
            }
        }
    };
    /**
     * Finishes the activity for any message it receives, whatever its code.
     */
    Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };
}
