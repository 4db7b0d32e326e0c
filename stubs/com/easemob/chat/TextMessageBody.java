// Stand-in for the Easemob 2.x SDK's TextMessageBody: a text message's words.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
    private final String mMessage;

    public TextMessageBody(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
