// Stand-in for the customer-service chat SDK's message form for an agent who is not online (the peer is "PeerId").
package com.m7.imkfsdk.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.moor.imkf.ChatListener;
import com.moor.imkf.IMChatManager;

public class OfflineMessageDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String peerId = getArguments() == null ? null : getArguments().getString("PeerId");
        final Context app = getActivity().getApplicationContext();
        final EditText input = new EditText(getActivity());
        input.setHint("请输入留言内容");
        return new AlertDialog.Builder(getActivity())
                .setTitle("客服不在线，请留言")
                .setView(input)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        if (text.length() == 0) {
                            Toast.makeText(app, "留言内容不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        IMChatManager.getInstance().submitOfflineMessage(peerId, text, new ChatListener() {
                            @Override
                            public void onSuccess() {
                                Toast.makeText(app, "留言成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailed() {
                                Toast.makeText(app, "留言失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onProcess() {
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
