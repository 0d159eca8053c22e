// Stand-in for the customer-service chat SDK's message maker.
package com.moor.imkf;

import com.moor.imkf.model.entity.FromToMessage;
import com.moor.imkf.model.entity.Investigate;

import java.util.List;

public class IMMessage {
    /** A text message from the user, not yet stored or sent. */
    public static FromToMessage createTxtMessage(String text) {
        return message(text, FromToMessage.USER, FromToMessage.TEXT, "sending");
    }

    /** Stores the service's request for a rating, listing the options. */
    public static void createInvestigateMessage(List<Investigate> investigates) {
        StringBuilder text = new StringBuilder("请对本次服务进行评价：");
        for (int i = 0; i < investigates.size(); i++) {
            text.append(i == 0 ? "" : "、").append(investigates.get(i).getName());
        }
        FromToMessage m = message(text.toString(), FromToMessage.AGENT, FromToMessage.INVESTIGATE, "true");
        List<FromToMessage> all = IMChatManager.getInstance().messages();
        synchronized (all) {
            all.add(m);
        }
    }

    private static FromToMessage message(String text, String userType, String msgType, String sendState) {
        FromToMessage m = new FromToMessage();
        m.message = text;
        m.userType = userType;
        m.msgType = msgType;
        m.sendState = sendState;
        m.when = System.currentTimeMillis();
        return m;
    }
}
