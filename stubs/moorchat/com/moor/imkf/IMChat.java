// Stand-in for the customer-service chat SDK's sender: keeps the user's messages and sends them to the session's peer.
package com.moor.imkf;

import com.moor.imkf.model.entity.FromToMessage;

import java.util.List;

public class IMChat {
    private static final IMChat INSTANCE = new IMChat();

    public static IMChat getInstance() {
        return INSTANCE;
    }

    /** Stores the message and sends it; its sendState ends "true" or "false", then the listener is told. */
    public void sendMessage(FromToMessage message, ChatListener listener) {
        keep(message);
        IMChatManager.getInstance().deliver(message, listener);
    }

    /** Sends a message again, a failed one for instance. */
    public void reSendMessage(FromToMessage message, ChatListener listener) {
        sendMessage(message, listener);
    }

    private static void keep(FromToMessage message) {
        List<FromToMessage> all = IMChatManager.getInstance().messages();
        synchronized (all) {
            if (!all.contains(message)) {
                all.add(message);
            }
        }
    }
}
