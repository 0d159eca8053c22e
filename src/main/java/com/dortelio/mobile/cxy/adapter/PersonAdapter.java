/*
 * Builds the personal screen: one header showing the user's name and three shortcuts, then one row
 * for each entry of the personal string array. Header taps go to this adapter's onClick, which
 * switches on the view id to open PersonalActivity, MyCarActivity or MyJSZActivity. A content row
 * at position p opens intents.get(p - 1), from the list prepared in the constructor. The exception
 * is the row whose position equals the title count: it asks the user to confirm and then calls
 * exitLogin on the application.
 */
package com.dortelio.mobile.cxy.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.view.AboutUsActivity;
import com.dortelio.mobile.cxy.view.BankCardActivity;
import com.dortelio.mobile.cxy.view.ForgetPWDActivity;
import com.dortelio.mobile.cxy.view.MyCarActivity;
import com.dortelio.mobile.cxy.view.MyJSZActivity;
import com.dortelio.mobile.cxy.view.PayRecodeActivity;
import com.dortelio.mobile.cxy.view.PersonalActivity;
import com.dortelio.mobile.cxy.view.PublicServiceActivity;
import com.dortelio.mobile.cxy.wedgit.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonAdapter extends BaseMultipleItemAdapter implements View.OnClickListener {

    private String[] mTitles;
    private Context context;
    /**
     * Targets in row order: content position 1 opens index 0, BankCardActivity, position 2 opens
     * PayRecodeActivity, and so on. Each Intent is built once and reused on every click.
     */
    private List<Intent> intents;

    public PersonAdapter(Context context) {
        super(context);
        this.context = context;
        // The array's length sets the number of content rows, and its order must line up with the
        // intents list.
        mTitles = context.getResources().getStringArray(R.array.personal);
        mHeaderCount = 1;
        mBottomCount = 0;
        intents = new ArrayList<>();
        intents.add(new Intent(context, BankCardActivity.class));
        intents.add(new Intent(context, PayRecodeActivity.class));
        intents.add(new Intent(context, PublicServiceActivity.class));
        intents.add(new Intent(context, AboutUsActivity.class));
        intents.add(new Intent(context, ForgetPWDActivity.class));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).tv_name.setText(CXYApplication.uUser.getUserName());
            ((HeaderViewHolder) holder).img_head.setOnClickListener(this);
            ((HeaderViewHolder) holder).tv_my_car.setOnClickListener(this);
            ((HeaderViewHolder) holder).tv_my_jsz.setOnClickListener(this);
        } else if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).tv_setting.setText(mTitles[position - mHeaderCount]);
            ((ContentViewHolder) holder).rl_setting_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the last item is the logout entry
                    if (position == mTitles.length) {
                        new AlertDialog.Builder(context).setTitle("你确要退出登录吗吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CXYApplication.getInstance().exitLogin();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            // Cancel does nothing beyond closing the dialog.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                        return;
                    }
                    // Example: a tap on position 2 opens intents.get(1), which is
                    // PayRecodeActivity.
                    context.startActivity(intents.get(position - 1));
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderView(ViewGroup parent) {
        return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.layout_personal_header, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentView(ViewGroup parent) {
        return new ContentViewHolder(mLayoutInflater.inflate(R.layout.layout_personal_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateBottomView(ViewGroup parent) {
        return new BottomViewHolder(mLayoutInflater.inflate(R.layout.layout_master_bottom, parent, false));
    }

    @Override
    public int getContentItemCount() {
        return mTitles.length;
    }

    @Override
    public void onClick(View v) {
        // Only the header's image and two shortcut views are given this adapter as their listener,
        // so these three ids are the only ones that reach this switch.
        switch (v.getId()) {
            case R.id.img_head:
                context.startActivity(new Intent(context, PersonalActivity.class));
                break;
            case R.id.tv_my_car:
                context.startActivity(new Intent(context, MyCarActivity.class));
                break;
            case R.id.tv_my_jsz:
                context.startActivity(new Intent(context, MyJSZActivity.class));
                break;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_my_car;
        TextView tv_my_jsz;
        CircleImageView img_head;

        HeaderViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_my_car = (TextView) view.findViewById(R.id.tv_my_car);
            tv_my_jsz = (TextView) view.findViewById(R.id.tv_my_jsz);
            img_head = (CircleImageView) view.findViewById(R.id.img_head);
        }
    }


    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView tv_setting;
        RelativeLayout rl_setting_item;

        ContentViewHolder(View view) {
            super(view);
            tv_setting = (TextView) view.findViewById(R.id.tv_setting);
            rl_setting_item = (RelativeLayout) view.findViewById(R.id.rl_setting_item);

        }
    }

    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        BottomViewHolder(View view) {
            super(view);
        }
    }
}
