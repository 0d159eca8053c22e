// Stand-in for the customer-service chat SDK's chat message, kept by IMChatManager.
package com.moor.imkf.model.entity;

import java.io.Serializable;

public class FromToMessage implements Serializable {
    public static final String USER = "0", AGENT = "1";
    public static final String TEXT = "0", INVESTIGATE = "1";

    /** The text. */
    public String message;
    /** USER for a message the user sent, AGENT for one from the service. */
    public String userType;
    /** TEXT, or INVESTIGATE for the service asking for a rating. */
    public String msgType;
    /** "sending", "true" once the server has it, "false" when sending failed. */
    public String sendState;
    /** When it was made, in milliseconds. */
    public long when;
}
