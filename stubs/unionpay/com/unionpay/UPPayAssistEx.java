// Stand-in for the bank-card payment plugin's helper: the payment plugin is this stand-in's PayActivity, which
// can't pay and so always answers unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class UPPayAssistEx {
    /** The request code of the payment screen; the callers take every code but their own as its result. */
    public static final int REQUEST_PAY = 10;

    private UPPayAssistEx() {
    }

    /** The stand-in plugin ships with the app, so it is always there. */
    public static boolean checkInstalled(Context context) {
        return true;
    }

    /** Starts payActivity for the caller's result with the transaction number and the mode. */
    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
                                     String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_PAY);
    }
}
