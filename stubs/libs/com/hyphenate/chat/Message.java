// Stand-in for the Easemob customer-service SDK's com.hyphenate.chat.Message (kefu SDK is not served): a chat message.
package com.hyphenate.chat;

public class Message {
    public enum Direct { SEND, RECEIVE }

    public enum Type { TXT, IMAGE, VOICE, VIDEO, FILE }

    private final Direct direct;
    private final Type type;
    private final String from;
    private final String text;

    public Message(Direct direct, Type type, String from, String text) {
        this.direct = direct;
        this.type = type;
        this.from = from;
        this.text = text;
    }

    public Direct direct() {
        return direct;
    }

    public Type getType() {
        return type;
    }

    public String from() {
        return from;
    }

    /** text of a TXT message */
    public String getText() {
        return text;
    }
}
