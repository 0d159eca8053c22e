// Stand-in for the customer-service chat SDK's callback of a new session: the chosen peer is online or not.
package com.moor.imkf;

public interface OnSessionBeginListener {
    void onSuccess();

    void onFailed();
}
