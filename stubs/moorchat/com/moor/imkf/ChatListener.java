// Stand-in for the customer-service chat SDK's send callback, called on the main thread.
package com.moor.imkf;

public interface ChatListener {
    void onSuccess();

    void onFailed();

    void onProcess();
}
