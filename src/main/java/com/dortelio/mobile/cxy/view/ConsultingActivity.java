/*
 * Runs an online customer-service chat screen. It loads message pages from IMChatManager, shows
 * them reversed in a ChatListView through ConsultingAdapter, and sends typed text through IMChat.
 * Two broadcast receivers, registered in onCreate and unregistered in onDestroy, post to two
 * Handlers, so list reloads and agent-status changes are applied on the thread those Handlers were
 * created on. A session is begun once the storage write permission is held, and a denied request
 * closes the screen. Pull-to-refresh loads older pages through toRefresh and JZMoreMessage, which
 * share nextPage, JZflag and descFromToMessage with updateMessage.
 */
package com.dortelio.mobile.cxy.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.m7.imkfsdk.chat.OfflineMessageDialog;
import com.m7.imkfsdk.view.ChatListView;
import com.m7.imkfsdk.view.InvestigateDialog;
import com.moor.imkf.ChatListener;
import com.moor.imkf.IMChat;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.IMMessage;
import com.moor.imkf.OnConvertManualListener;
import com.moor.imkf.OnSessionBeginListener;
import com.moor.imkf.model.entity.FromToMessage;
import com.moor.imkf.model.entity.Investigate;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.adapter.ConsultingAdapter;
import com.dortelio.mobile.cxy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询页面
 */
public class ConsultingActivity extends BaseActivity implements
        ChatListView.OnRefreshListener {
    /** 是否允许加载更多  */
    private Boolean JZflag = true;

    /**
     * Listens for the four agent-status actions registered in onCreate; it must be unregistered in
     * onDestroy, like msgReceiver below.
     */
    KeFuStatusReceiver keFuStatusReceiver;
    MsgReceiver msgReceiver;
    //加载更多时用到
    private int nextPage = 2;
    private ChatListView mChatList;
    private ConsultingAdapter adapter;

    /**
     * This one list instance is what every adapter displays. updateMessage and JZMoreMessage clear
     * and refill it in place, and sendTextMsg appends to it, so the adapter keeps seeing the
     * current contents.
     */
    private List<FromToMessage> descFromToMessage = new ArrayList<FromToMessage>();
    /**
     * The last page list returned by IMChatManager, in its original order; its size is used to
     * pick the row to scroll to.
     */
    private List<FromToMessage> fromToMessage;
    private EditText et_content;
    private Button chat_btn_convert;
    private String peerId;

    /** 列表头部布局  */
    private View header;
    /** header的高度，加载更多时用到  */
    private int height;

    /**
     * what 1 comes from MsgReceiver and reloads the first page; what 2 comes from the delay thread
     * in toRefresh and loads the next older page, so both list updates run on this handler's
     * thread.
     */
    Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                updateMessage();
            } else if (msg.what == 2) {
                JZMoreMessage();
            }

        }
    };

    public ConsultingActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window to keep the input visible instead of resizing the chat list
        // when the keyboard opens.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.layout_consulting);
        // initView must run first, because the listeners, updateMessage and beginSession below all
        // use the views it assigns.
        initView();

        Intent intent = getIntent();
        // When the extra is missing, peerId stays null and that null is what beginSession and the
        // offline dialog receive.
        if (intent.getStringExtra("PeerId") != null) {
            peerId = intent.getStringExtra("PeerId");
        }

        //接收新消息广播
        IntentFilter intentFilter = new IntentFilter("com.m7.imkfsdk.msgreceiver");
        msgReceiver = new MsgReceiver();
        // Each new-message broadcast triggers a reload of the first page through msgHandler.
        this.registerReceiver(msgReceiver, intentFilter);
        //接收客服状态广播
        IntentFilter kefuIntentFilter = new IntentFilter();
        kefuIntentFilter.addAction("action_robot");
        kefuIntentFilter.addAction("action_online");
        kefuIntentFilter.addAction("action_offline");
        kefuIntentFilter.addAction("action_investigate");
        keFuStatusReceiver = new KeFuStatusReceiver();
        this.registerReceiver(keFuStatusReceiver, kefuIntentFilter);


        mChatList.setOnRefreshListener(this);
        // The first load creates the adapter, which sendTextMsg and JZMoreMessage call without
        // checking it, so it has to happen before any send or refresh.
        updateMessage();

        // From API 23 the permission is checked at run time; if it is missing, the session starts
        // later from onRequestPermissionsResult after a grant.
        if (Build.VERSION.SDK_INT>22) {
            if (ContextCompat.checkSelfPermission(ConsultingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                //获取到权限
                beginSession(peerId);
            } else {
                //申请权限
                ActivityCompat.requestPermissions(ConsultingActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        }else{
            beginSession(peerId);
        }

        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    et_content.setBackgroundResource(R.drawable.input_bar_bg_active);
                }else{
                    et_content.setBackgroundResource(R.drawable.input_bar_bg_normal);

                }
            }
        });

        et_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_content.setBackgroundResource(R.drawable.input_bar_bg_active);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.i("key",keyCode+""+KeyEvent.KEYCODE_ENTER+event.toString());
        // A hardware Enter sends the current text.
        if (keyCode==KeyEvent.KEYCODE_ENTER){
            sendTextMsg();
            // Returning false after sending reports the key as not handled here.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Finds the views, wires the send action, measures the list header and makes touches on the
     * list close the keyboard.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText("在线咨询");
        }
        chat_btn_convert = (Button) findViewById(R.id.chat_btn_convert);
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions can arrive with a null KeyEvent, so the Enter check is guarded;
                // either the send action or Enter sends the text and consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    sendTextMsg();
                    return true;
                }
                return false;
            }
        });
        mChatList = (ChatListView) findViewById(R.id.chat_list);
        header = View.inflate(this,R.layout.chatlist_header, null);
        // Measuring with UNSPECIFIED gives the header its natural height before layout;
        // JZMoreMessage uses that height as the top offset for the restored row.
        int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        header.measure(w,h);
        height = header.getMeasuredHeight();
        mChatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Returning false leaves the touch to the list, so it still scrolls after the
                // keyboard is hidden.
                return false;
            }
        });
    }


    @Override
    public void toRefresh() {
        // JZflag blocks overlapping loads: it is cleared here and set again only at the end of
        // JZMoreMessage, so repeated pulls during the 800 ms wait start one thread.
        if (JZflag) {
            JZflag = false;
            // The thread only waits and then posts what 2, so the page load itself runs on
            // msgHandler.
            new Thread() {
                public void run() {
                    try {
                        sleep(800);
                        Message msg = new Message();
                        msg.what = 2;
                        msgHandler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Log.e("error " + getName(), e.toString());
                    }

                }
            }.start();
        }

    }
    /**
     * On failure, the offline message dialog is shown and the convert-to-agent button is hidden,
     * so the user can leave a message.
     */
    private void beginSession(String peerId){
        IMChatManager.getInstance().beginSession(peerId, new OnSessionBeginListener(){
            /**
             * 坐席接通时回调
             */
            @Override
            public void onSuccess() {
                Log.i("succeed", "begin");
            }
            /**
             * 坐席未接通时回调，弹出留言窗口
             */
            @Override
            public void onFailed() {
                showOffineDialog();
                chat_btn_convert.setVisibility(View.GONE);
            }
        });
    }
    public ConsultingAdapter getAdapter() {
        return adapter;
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Shared clicks are handled by the superclass first; this switch adds the convert and send
        // buttons.
        switch (v.getId()) {
            case R.id.chat_btn_convert:
                //转人工
                new Thread() {
                    public void run() {
                        // When an agent is online, showDialog is called and the convert button is
                        // hidden; when none is, the offline message dialog opens.
                        IMChatManager.getInstance().convertManual(new OnConvertManualListener(){
                            //人工在线

                            public void onLine() {
                                showDialog();
                                chat_btn_convert.setVisibility(View.GONE);
                            }

                            public void offLine() {
                                showOffineDialog();
                            }


                        });
                        super.run();
                    }
                }.start();
                break;
            case R.id.btn_send:
                sendTextMsg();
                break;
        }
    }

    /**
     * The message is shown at once by appending it and clearing the input, before it is sent; on
     * success or failure, updateMessage reloads the first page from the manager, which replaces
     * the local list.
     */
    private void sendTextMsg() {
        if (!StringUtils.isBlank(et_content)) {
            String txt = et_content.getText().toString();
            final FromToMessage fromToMessage = IMMessage.createTxtMessage(txt);
            descFromToMessage.add(fromToMessage);
            // 更新数据，调用下面一句显示
            adapter.notifyDataSetChanged();
            // Selecting index size, one past the last message, scrolls the list to its end.
            mChatList.setSelection(descFromToMessage.size());
            et_content.setText("");

            // 真正发送消息是在底层
            IMChat.getInstance().sendMessage(fromToMessage, new ChatListener(){
                public void onSuccess() {
                    Log.d("客服", "文本消息发送成功");
                    updateMessage();
                }

                @Override
                public void onFailed() {
                    Log.d("客服", "文本消息发送失败");
                    updateMessage();
                }

                @Override
                public void onProcess() {

                }
            });
        }
    }

    /**
     * 消息重发时需要调用的接口
     * @param msg：原来需要重发的消息
     * @param position：原来需要重发的消息的位置
     */
    public void resendMsg(FromToMessage msg,int position){
        // On either outcome the first page is reloaded, so the message shows its new state.
        IMChat.getInstance().reSendMessage(msg, new ChatListener(){
            public void onSuccess() {
                updateMessage();
            }

            @Override
            public void onFailed() {
                updateMessage();
            }

            @Override
            public void onProcess() {

            }
        });
    }

    /**
     * Request codes matched in onRequestPermissionsResult; onCreate requests only the storage
     * code.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 0x1111;
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0x2222;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0x3333;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0x4444;

    /**
     * 发送评价
     */
    private void sendInvestigate(){
        // Triggered by the 0x444 handler message; the investigation items from the manager become
        // a message, and the reload makes it appear in the list.
        ArrayList<Investigate> investigates = (ArrayList<Investigate>) IMChatManager.getInstance().getInvestigate();

        IMMessage.createInvestigateMessage(investigates);
        updateMessage();
    }

    /**
     * 打开评价窗口
     */
    private void openInvestigateDialog(){
        // Opened when a handler message carries the object "评价".
        InvestigateDialog investigateDialog = new InvestigateDialog();
        investigateDialog.show(getFragmentManager(),"InvestigateDialog");

    }

    /**
     * 客服离线时弹出的对话框
     * 用于客服不在线时留言
     */
    private void showOffineDialog(){
        // The dialog receives peerId under the key "PeerId", the same key onCreate reads from the
        // intent.
        OfflineMessageDialog offlineMessageDialog = new OfflineMessageDialog();
        Bundle b = new Bundle();
        b.putString("PeerId",peerId);
        offlineMessageDialog.setArguments(b);
        offlineMessageDialog.show(getFragmentManager(),"OfflineMessageDialog");

    }
    /**
     * 重新获取消息，重建adapter并刷新界面
     *
     */
    public void updateMessage() {
        // Rebuilds everything from page 1. For example, 15 messages are reversed into
        // descFromToMessage, a new adapter is set, and selection 16 scrolls to the bottom. When
        // isReachEndMessage reports the end for that count, dismiss is called on the list.
        fromToMessage = IMChatManager.getInstance().getMessages(1);

        descFromToMessage.clear();
        //降序排列
        for (int i = fromToMessage.size() - 1; i >= 0; i--) {
            descFromToMessage.add(fromToMessage.get(i));
        }
        //已经没有新消息了
        boolean atEnd = IMChatManager.getInstance().isReachEndMessage(descFromToMessage.size());
        if (atEnd){
            mChatList.dismiss();
        }
        adapter = new ConsultingAdapter(ConsultingActivity.this, descFromToMessage);
        mChatList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mChatList.setSelection(fromToMessage.size()+1);
    }

    /**
     * 加载更多消息时调用的函数
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void JZMoreMessage(){
        // Page nextPage is loaded; it starts at 2 and grows after each load.
        fromToMessage = IMChatManager.getInstance().getMessages(nextPage);
        // The page is reversed into the shared list in place, so the existing adapter only needs
        // notifyDataSetChanged.
        descFromToMessage.clear();
        //降序排列
        for (int i = fromToMessage.size() - 1; i >= 0; i--) {
            descFromToMessage.add(fromToMessage.get(i));
        }
        adapter.notifyDataSetChanged();
        // The header is removed only if the list currently has one.
        if (mChatList.getHeaderViewsCount() > 0) {
            mChatList.removeHeaderView(header);
        }
        //已到最后一页不需要再加载了
        boolean atEnd = IMChatManager.getInstance().isReachEndMessage(descFromToMessage.size());
        if (atEnd){

            // The formula assumes each page adds 15 messages. For example, with nextPage = 2 and 30
            // messages, row 15, the former top message, is placed height pixels from the top. When
            // more pages remain, the row is one further down (16).
            mChatList.setSelectionFromTop(fromToMessage.size() - (nextPage - 1) * 15,height);
            mChatList.dismiss();
        }else{
            mChatList.setSelectionFromTop(fromToMessage.size() - (nextPage - 1) * 15 + 1,height );
        }
        // Ends the refresh state, allows the next pull through JZflag and moves on to the
        // following page.
        mChatList.onRefreshFinished();
        JZflag = true;
        nextPage++;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The storage case is the only one that acts on the result; the call-phone, phone-state
        // and camera cases check the grant without doing anything.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
            }
            break;
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
            }
            break;
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:{
                // An empty grantResults means the request was cancelled, which counts as a denial
                // and closes the screen.
                if (grantResults.length>0
                        &&grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    //获取到权限
                    beginSession(peerId);
                }else{
                    //未授权或权限被拒绝

                    finish();
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_CAMERA:{
                if (grantResults.length>0
                        &&grantResults[0] == PackageManager.PERMISSION_GRANTED){

                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * dismissDialog runs for every message. Each code is then tested separately: 0x111 shows the
     * convert button, 0x222 and 0x333 hide it, 0x444 sends the investigation, 0x88 reloads, and an
     * obj equal to "评价" opens the investigation dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            dismissDialog();
            //转人工
            if (msg.what == 0x111) {
                chat_btn_convert.setVisibility(View.VISIBLE);
            }
            //转人工接通了
            if (msg.what == 0x222) {
                chat_btn_convert.setVisibility(View.GONE);
            }
            // 人工下班
            if (msg.what == 0x333) {
                chat_btn_convert.setVisibility(View.GONE);
            }
            //发送评价
            if (msg.what == 0x444){
                sendInvestigate();
            }
            //刷新消息
            if (msg.what == 0x88){
                updateMessage();
            }
            //客服发送了评价
            if ("评价".equals(msg.obj)){
                openInvestigateDialog();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreate are released here.
        unregisterReceiver(msgReceiver);
        unregisterReceiver(keFuStatusReceiver);
    }

    /**
     * Turns each status action into a handler code: robot gives 0x111, online 0x222, offline 0x333
     * and investigate 0x444; other actions are ignored.
     */
    class KeFuStatusReceiver extends BroadcastReceiver{

        public KeFuStatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.i("客服 收到消息",action);
            if ("action_robot".equals(action)){
                //转人工
                handler.sendEmptyMessage(0x111);

            }else if ("action_online".equals(action)){
                //转人工接通了
                handler.sendEmptyMessage(0x222);
                // For the online action the dialog is also dismissed directly here, besides the
                // dismiss the handler does.
                dismissDialog();
            }else if ("action_offline".equals(action)){
                //人工下班
                handler.sendEmptyMessage(0x333);

            }else if ("action_investigate".equals(action)){
                System.out.println("接收到了评价");
                handler.sendEmptyMessage(0x444);
            }
        }
    }

    /**
     * Carries no data; each broadcast only posts what 1, so msgHandler reloads the first page.
     */
    class MsgReceiver extends BroadcastReceiver{

        public MsgReceiver() {
        }
        //新消息触发的广播
        @Override
        public void onReceive(Context context, Intent intent) {
            msgHandler.sendEmptyMessage(1);
            dismissDialog();
        }
    }
}
