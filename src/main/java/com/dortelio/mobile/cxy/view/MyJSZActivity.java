/*
 * Lets the signed-in user edit their driving licence number and file number, and saves both to the
 * server. init fills the two fields from the cached CXYApplication.uUser and decides whether the
 * licence field may be edited. The save button checks the input, skips data that has not changed,
 * and then modifyJSZ sends the request on a RequestThread. The reply comes back to handler, which
 * re-enables the button, writes the new values into uUser and closes the screen.
 */
package com.dortelio.mobile.cxy.view;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 我的驾驶证信息-修改
 */
public class MyJSZActivity extends BaseActivity {
    private EditText et_jsz_num, et_file_num; // 驾驶证编号，档案编号
    /**
     * Set when a stored licence number is still editable. After a successful save it marks modJsz
     * as "1", so the licence field is locked the next time init runs.
     */
    private boolean changesStoredJsz = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jsz);

        init();

    }

    private void init() {
        et_jsz_num = (EditText) findViewById(R.id.et_jsz_num);
        et_file_num = (EditText) findViewById(R.id.et_file_num);

        // Without a cached user nothing can be shown or saved, so the user is sent back to log in
        // and no listener is attached.
        if (null == CXYApplication.uUser) {
            showMsg("登录异常，请重新登录");
            CXYApplication.getInstance().exitLogin();
            return;
        }

        et_jsz_num.addTextChangedListener(getTextWatcher(et_jsz_num));
        // The licence field is locked when status is 3 or modJsz parses to 1. Otherwise a stored
        // number means this edit uses up the single allowed change: with a number stored and
        // modJsz null, the field stays editable and changesStoredJsz becomes true.
        if (CXYApplication.uUser.getStatus().intValue() == 3 ||
                (null != CXYApplication.uUser.getModJsz() && Integer.valueOf(CXYApplication.uUser.getModJsz()) == 1)) {
            et_jsz_num.setEnabled(false);
        } else {
            if (CXYApplication.uUser.getJszhm() != null) {
                changesStoredJsz = true;
            }
        }

        et_jsz_num.setText(CXYApplication.uUser.getJszhm() == null ? "" : CXYApplication.uUser.getJszhm());
        et_file_num.setText(CXYApplication.uUser.getDabh() == null ? "" : CXYApplication.uUser.getDabh());
    }

    /**
     * Reports no change, and shows a message, only when both stored values exist and both fields
     * match them exactly; a missing stored value always counts as a change.
     */
    boolean ifIsModify() {
        // 判断当前个人信息是否有修改
        boolean isModify = true;
        if (CXYApplication.uUser.getJszhm() != null
                && CXYApplication.uUser.getDabh() != null
                && et_jsz_num.getText().toString().equals(CXYApplication.uUser.getJszhm())
                && et_file_num.getText().toString().equals(CXYApplication.uUser.getDabh())) {
            showMsg("当前无任何修改");
            isModify = false;
        }
        return isModify;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_save:
                if (StringUtils.isBlank(et_jsz_num)) {
                    showMsg("请输入驾驶证号码");
                    return;
                }
                if (StringUtils.isBlank(et_file_num)) {
                    showMsg("请输入档案编号");
                    return;
                }
                if (ifIsModify()) {
                    modifyJSZ();
                }
                break;
        }
    }

    /**
     * Re-enables save and closes the progress dialog for every reply, even an empty one; only a
     * non-null INT_MODIFYUSERJSZANDDABHSERVICE reply copies the field text into uUser and
     * finishes.
     */
    MyHandler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            findViewById(R.id.btn_save).setEnabled(true);
            dismissDialog();
            if (msg.obj != null) {
                switch (msg.what) {
                    case INT_MODIFYUSERJSZANDDABHSERVICE: // 修改个人信息
                        showMsg("保存成功!");
                        CXYApplication.uUser.setJszhm(et_jsz_num.getText().toString());
                        CXYApplication.uUser.setDabh(et_file_num.getText().toString());
                        if (changesStoredJsz) {
                            CXYApplication.uUser.setModJsz("1");
                        }
                        finish();
                        break;
                }
            }
        }
    };

    protected void modifyJSZ() {
        // Save stays disabled until the handler answers, so a second tap cannot send a duplicate
        // request.
        findViewById(R.id.btn_save).setEnabled(false);
        showDialog();
        gson = new Gson();
        // The body is a JSON object with the keys phoneNo, jszNO and dabhNo;
        // INT_MODIFYUSERJSZANDDABHSERVICE selects the case the reply takes in handler.
        Map<String, String> map = new HashMap<String, String>();
        map.put("phoneNo", app.uUser.getPhoneNo());
        map.put("jszNO", et_jsz_num.getText().toString());
        map.put("dabhNo", et_file_num.getText().toString());
        new RequestThread(this, handler, gson.toJson(map),
                "MODIFYUSERJSZANDDABHSERVICE",
                INT_MODIFYUSERJSZANDDABHSERVICE).start();

    }
}
