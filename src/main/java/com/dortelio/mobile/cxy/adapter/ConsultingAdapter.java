/*
 * Binds a list of customer-service chat messages to rows for ConsultingActivity. Each row is
 * inflated fresh, aligned right with one bubble color for the user's own messages and left with
 * another for the other side. A failed own message shows a resend control that calls back into the
 * activity with the message and its position. Survey-type messages open an InvestigateDialog when
 * tapped. The list is kept as passed in, not copied, so changes to it show on the next refresh.
 */
package com.dortelio.mobile.cxy.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m7.imkfsdk.view.InvestigateDialog;
import com.moor.imkf.model.entity.FromToMessage;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.view.ConsultingActivity;

import java.util.List;

/**
 * 咨询消息列表：用户发的消息靠右，客服的靠左；发送失败的消息可点击重发，客服的评价邀请点击后评价
 */
public class ConsultingAdapter extends BaseAdapter {

    private ConsultingActivity activity;
    private List<FromToMessage> messages;

    public ConsultingAdapter(ConsultingActivity activity, List<FromToMessage> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public FromToMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_consulting_item, parent, false);
        final FromToMessage msg = messages.get(position);
        // A message counts as the user's only when userType equals FromToMessage.USER; any other
        // value, null included, is drawn as the other side.
        boolean mine = FromToMessage.USER.equals(msg.userType);
        ((LinearLayout) view).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_chat_content);
        tv_content.setText(msg.message);
        tv_content.setBackgroundResource(mine ? R.color.chat_mine : R.color.chat_other);
        TextView tv_resend = (TextView) view.findViewById(R.id.tv_resend);
        // sendState is compared with the text "false"; any other value, null included, hides the
        // resend link.
        if (mine && "false".equals(msg.sendState)) {
            tv_resend.setVisibility(View.VISIBLE);
            tv_resend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured as final, so the click resends at the index this row
                    // was bound for.
                    activity.resendMsg(msg, position);
                }
            });
        } else {
            tv_resend.setVisibility(View.GONE);
        }
        if (FromToMessage.INVESTIGATE.equals(msg.msgType)) {
            tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new InvestigateDialog().show(activity.getFragmentManager(), "InvestigateDialog");
                }
            });
        }
        return view;
    }
}
