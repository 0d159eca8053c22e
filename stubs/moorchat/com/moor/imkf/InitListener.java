// Stand-in for the customer-service chat SDK's callback telling whether the chat service could be reached.
package com.moor.imkf;

public interface InitListener {
    void oninitSuccess();

    void onInitFailed();
}
