/*
 * Shows a two-field form with an agreement checkbox and sends a request once submit passes
 * validation. Submit checks et_decision_num, then et_id_last4, then the checkbox, and stops at the
 * first failure with a toast. When all three pass, askJdsbh puts both field texts into a JSON map
 * and hands it to a RequestThread along with the static myHandler and INT_GET_JDSBH. getInstance
 * keeps one cached fragment and replaces the shared handler on every call.
 */
package com.dortelio.mobile.cxy.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.StringUtils;
import com.dortelio.mobile.cxy.view.AgreementActivity;
import com.dortelio.mobile.cxy.view.PayPenaltyActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 缴罚
 */
public class PayPenaltyFragment extends Fragment implements View.OnClickListener, Content {
    /**
     * Static, so every call to getInstance replaces it, and any later request from the fragment
     * goes to the most recently passed handler.
     */
    private static Handler myHandler;
    private static PayPenaltyFragment fragment;
    public EditText et_decision_num;
    public EditText et_id_last4;
    protected int size = 0;
    String title;
    String content;
    private CheckBox cb_agree;

    /**
     * Once created, the same fragment is returned on every call, but the handler argument is still
     * stored each time.
     */
    public static PayPenaltyFragment getInstance(Handler handler) {
        myHandler = handler;
        if (fragment == null) {
            fragment = new PayPenaltyFragment();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_pay_penalty, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_commit).setOnClickListener(this);
        cb_agree = (CheckBox) view.findViewById(R.id.cb_agree);
        et_decision_num = (EditText) view.findViewById(R.id.et_decision_num);
        et_id_last4 = (EditText) view.findViewById(R.id.et_id_last4);
        et_decision_num.setOnClickListener(this);
        et_id_last4.addTextChangedListener(getTextWatcher(et_id_last4));
        view.findViewById(R.id.tv_agreement).setOnClickListener(this);
        // The cast requires the host activity to be a PayPenaltyActivity, otherwise a
        // ClassCastException is thrown here.
        view.findViewById(R.id.img_scan).setOnClickListener((PayPenaltyActivity) getActivity());
        // title is read once here and reused in the toast shown when the box is unchecked.
        title = getString(R.string.agree_cxy);
        content = getString(R.string.jiao_fa_xu_zhi_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Checks run in this order and stop at the first failure, so askJdsbh only runs
                // with both fields non-blank and the box checked.
                if (StringUtils.isBlank(et_decision_num)) {
                    Toast.makeText(getActivity(), "请输入判决书编号", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isBlank(et_id_last4)) {
                    Toast.makeText(getActivity(), "请输入身份证后四位", Toast.LENGTH_SHORT).show();
                } else if (!cb_agree.isChecked()) {
                    Toast.makeText(getActivity(), "请选勾选" + title, Toast.LENGTH_SHORT).show();
                } else {
                    askJdsbh();
                }
                break;
            case R.id.tv_agreement:
                startActivity(new Intent(getActivity(), AgreementActivity.class));
                break;
        }
    }

    @NonNull
    protected TextWatcher getTextWatcher(final EditText et) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // setText inside this callback fires the watcher again, and the size check ends that
            // loop. Typing "a" into an empty field: length 1 differs from size 0, so size becomes
            // 1 and setText("A") runs. The nested call sees length 1 equal to size, so it only
            // moves the cursor to the end and stops. A deletion also changes the length, so it
            // triggers the same rewrite.
            @Override
            public void afterTextChanged(Editable s) {
                if (et.getText() != null) {
                    // Keeps the cursor at the end. In the nested call this runs after setText has
                    // replaced the text.
                    et.setSelection(et.getText().toString().length());
                    if (et.getText().toString().length() != size) {
                        size = et.getText().toString().length();
                        et.setText(et.getText().toString().toUpperCase());
                    }
                }
            }
        };
    }

    /**
     * Field texts are sent as entered, without trimming. The service name string and the
     * INT_GET_JDSBH code go with the JSON to the RequestThread, together with the shared handler.
     */
    protected void askJdsbh() {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("jdsbh", et_decision_num.getText().toString());
        params.put("jszh", et_id_last4.getText().toString());
        new RequestThread(getActivity(), myHandler, gson.toJson(params), "JDSBHTRAFFRECORDSERVICE", INT_GET_JDSBH).start();
    }
}
