// Stand-in for the customer-service chat SDK's rating form: lists the rating options and sends the one picked.
package com.m7.imkfsdk.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.moor.imkf.ChatListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.model.entity.Investigate;

import java.util.List;

public class InvestigateDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<Investigate> options = IMChatManager.getInstance().getInvestigate();
        final Context app = getActivity().getApplicationContext();
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = options.get(i).getName();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("请对本次服务进行评价")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IMChatManager.getInstance().submitInvestigate(options.get(which), new ChatListener() {
                            @Override
                            public void onSuccess() {
                                Toast.makeText(app, "感谢您的评价", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailed() {
                                Toast.makeText(app, "评价提交失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onProcess() {
                            }
                        });
                    }
                })
                .create();
    }
}
