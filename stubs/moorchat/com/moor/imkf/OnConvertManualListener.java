// Stand-in for the customer-service chat SDK's callback telling whether a human agent is online, on the main thread.
package com.moor.imkf;

public interface OnConvertManualListener {
    void onLine();

    void offLine();
}
