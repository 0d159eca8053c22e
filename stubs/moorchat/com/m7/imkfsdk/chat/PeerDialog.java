// Stand-in for the customer-service chat SDK's peer picker: lists the peers given as "Peers" and opens the
// app's chat screen (view.ConsultingActivity) with the chosen one's "PeerId".
package com.m7.imkfsdk.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.moor.imkf.model.entity.Peer;

import java.util.List;

public class PeerDialog extends DialogFragment {
    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<Peer> peers = (List<Peer>) getArguments().getSerializable("Peers");
        String[] names = new String[peers.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = peers.get(i).getName();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("请选择咨询的客服")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Activity activity = getActivity();
                        String pkg = activity.getPackageName();
                        activity.startActivity(new Intent().setClassName(pkg, pkg + ".view.ConsultingActivity")
                                .putExtra("PeerId", peers.get(which).getId()));
                    }
                })
                .create();
    }
}
